/*
 * Inflates the plan-cancel final layout and keeps typed references to its root, subtitle text,
 * progress bar, and confirm-cancel and stay buttons, so the screen reaches them without repeated
 * lookups. There is no bind method. Instances come only from the inflate overloads, which look up
 * all four children directly after inflation.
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

/** Binds fragment_plan_cancel_final: the plan-cancel final screen: subtitle, spinner, cancel and stay buttons. */
public final class FragmentPlanCancelFinalBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final AppCompatTextView subtitle;
    @NonNull public final ProgressBar loading;
    @NonNull public final MaterialButton actionCancelConfirm;
    @NonNull public final MaterialButton actionStay;

    private FragmentPlanCancelFinalBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView subtitle, @NonNull ProgressBar loading, @NonNull MaterialButton actionCancelConfirm, @NonNull MaterialButton actionStay) {
        this.root = root;
        this.subtitle = subtitle;
        this.loading = loading;
        this.actionCancelConfirm = actionCancelConfirm;
        this.actionStay = actionStay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPlanCancelFinalBinding inflate(@NonNull LayoutInflater inflater) {
        // In the parentless form the view stays detached and the root's layout_ attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlanCancelFinalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(R.layout.fragment_plan_cancel_final, parent, false);
        // attachToParent true requires a non-null parent, since the view is added by hand after
        // inflating with attach false.
        if (attachToParent) {
            parent.addView(view);
        }
        // Each cast must match the child's class under that id, or ClassCastException is thrown.
        return new FragmentPlanCancelFinalBinding((LinearLayout) view, (AppCompatTextView) view.findViewById(R.id.subtitle), (ProgressBar) view.findViewById(R.id.loading), (MaterialButton) view.findViewById(R.id.actionCancelConfirm), (MaterialButton) view.findViewById(R.id.actionStay));
    }
}
