/*
 * Inflates the plan-cancel other-reason layout and exposes its root, the header and subtitle
 * texts, the message and e-mail fields, the send button and the loading bar. The three-argument
 * inflate does the work. It inflates against the parent without attaching, adds to the parent when
 * asked, then finds each view by id and passes them in the constructor's order. The one-argument
 * overload passes a null parent and no attach.
 */
package games.my.cloud.feature_plan_cancel.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.button.MaterialButton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import games.my.cloud.R;

/** Binds fragment_plan_cancel_other: the plan-cancel reason screen: title, subtitle, message and e-mail fields, send button and spinner. */
public final class FragmentPlanCancelOtherBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatTextView header;
    @NonNull public final AppCompatTextView subtitle;
    /**
     * The binding only holds these fields; it never reads or checks their text.
     */
    @NonNull public final EditText message;
    @NonNull public final EditText email;
    @NonNull public final MaterialButton actionSend;
    @NonNull public final ProgressBar loading;

    private FragmentPlanCancelOtherBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView header, @NonNull AppCompatTextView subtitle, @NonNull EditText message, @NonNull EditText email, @NonNull MaterialButton actionSend, @NonNull ProgressBar loading) {
        this.root = root;
        this.header = header;
        this.subtitle = subtitle;
        this.message = message;
        this.email = email;
        this.actionSend = actionSend;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPlanCancelOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlanCancelOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(R.layout.fragment_plan_cancel_other, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // header and subtitle, and message and email, share types, so these lookups must follow
        // the constructor's parameter order; a swap would still compile.
        return new FragmentPlanCancelOtherBinding((LinearLayout) view, (AppCompatTextView) view.findViewById(R.id.header), (AppCompatTextView) view.findViewById(R.id.subtitle), (EditText) view.findViewById(R.id.message), (EditText) view.findViewById(R.id.email), (MaterialButton) view.findViewById(R.id.actionSend), (ProgressBar) view.findViewById(R.id.loading));
    }
}
