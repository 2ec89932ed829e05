/*
 * Inflates the plan-cancel money layout and exposes its root, header text, loading bar and the
 * stay and confirm-cancel buttons as typed final fields. Both inflate overloads end in the
 * three-argument one. It inflates without attaching, adds the view to the parent on request, and
 * passes each view it finds to the private constructor.
 */
package games.my.cloud.feature_plan_cancel.databinding;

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

/** Binds fragment_plan_cancel_money: the plan-cancel money screen: the offer text, its spinner and the two buttons. */
public final class FragmentPlanCancelMoneyBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatTextView header;
    @NonNull public final ProgressBar loading;
    @NonNull public final MaterialButton actionStay;
    @NonNull public final MaterialButton actionCancelConfirm;

    private FragmentPlanCancelMoneyBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView header, @NonNull ProgressBar loading, @NonNull MaterialButton actionStay, @NonNull MaterialButton actionCancelConfirm) {
        this.root = root;
        this.header = header;
        this.loading = loading;
        this.actionStay = actionStay;
        this.actionCancelConfirm = actionCancelConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPlanCancelMoneyBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlanCancelMoneyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(R.layout.fragment_plan_cancel_money, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it
        // without a check.
        if (attachToParent) {
            parent.addView(view);
        }
        // The two buttons share a type, so swapping their ids in this call would still compile and
        // wire the wrong button.
        return new FragmentPlanCancelMoneyBinding((LinearLayout) view, (AppCompatTextView) view.findViewById(R.id.header), (ProgressBar) view.findViewById(R.id.loading), (MaterialButton) view.findViewById(R.id.actionStay), (MaterialButton) view.findViewById(R.id.actionCancelConfirm));
    }
}
