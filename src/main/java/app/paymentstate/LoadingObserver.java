/*
 * Updates the current-tariff screen's views from LiveData values, with one observer instance per
 * value stream. The mode fixed at construction picks the branch. Mode 0 takes a subtitle string
 * and drives the left group and its text, and mode 1 takes a Boolean for the cancel action. Any
 * other mode takes a Boolean that shows or hides the loading background and spinner together. Each
 * branch reads the binding from the fragment afresh rather than holding it between calls.
 */
package app.paymentstate;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import games.my.cloud.feature_tariff.current.TariffCurrentFragment;

import views.FocusUtils;

import checks.Checks;

import databinding.TariffCurrentBinding;

public final class LoadingObserver implements Observer {
    /**
     * Branch selector; every value other than 0 and 1 lands in the default branch.
     */
    public final int mode;
    public final  TariffCurrentFragment fragment;

    public LoadingObserver(TariffCurrentFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                TariffCurrentFragment this_run = this.fragment;
                String subtitle = (String) obj;
                int i = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run, "this$0");
                TariffCurrentBinding binding = (TariffCurrentBinding) this_run.getBinding();
                Checks.checkNotNull(binding);
                Group group = binding.leftGroup;
                Checks.checkNotNullExpressionValue(group, "binding.leftGroup");
                boolean z = false;
                // The group is shown only for a non-empty subtitle: null or "" hides it, while
                // "Pro" shows it.
                if (!(subtitle == null || subtitle.length() == 0)) {
                    z = true;
                }
                FocusUtils.setVisible(group, z);
                TariffCurrentBinding binding2 = (TariffCurrentBinding) this_run.getBinding();
                Checks.checkNotNull(binding2);
                TextView textView = binding2.leftText;
                // Null is swapped for an empty string before setText, which matches the hidden
                // group.
                if (subtitle == null) {
                    subtitle = "";
                }
                textView.setText(subtitle);
                return;
            case 1:
                TariffCurrentFragment this_run2 = this.fragment;
                Boolean value = (Boolean) obj;
                int i2 = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run2, "this$0");
                TariffCurrentBinding binding3 = (TariffCurrentBinding) this_run2.getBinding();
                Checks.checkNotNull(binding3);
                AppCompatTextView appCompatTextView = binding3.actionCancel;
                Checks.checkNotNullExpressionValue(appCompatTextView, "binding.actionCancel");
                // The Boolean is unboxed below, so a null value would throw NullPointerException.
                Checks.checkNotNullExpressionValue(value, "it");
                FocusUtils.setVisible(appCompatTextView, value.booleanValue());
                return;
            default:
                TariffCurrentFragment this_run3 = this.fragment;
                Boolean value2 = (Boolean) obj;
                int i3 = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run3, "this$0");
                TariffCurrentBinding binding4 = (TariffCurrentBinding) this_run3.getBinding();
                Checks.checkNotNull(binding4);
                View view = binding4.loadingBg;
                Checks.checkNotNullExpressionValue(view, "binding.loadingBg");
                Checks.checkNotNullExpressionValue(value2, "it");
                // Background and spinner take the same value, so they appear and disappear as a
                // pair.
                FocusUtils.setVisible(view, value2.booleanValue());
                TariffCurrentBinding binding5 = (TariffCurrentBinding) this_run3.getBinding();
                Checks.checkNotNull(binding5);
                CircularProgressIndicator circularProgressIndicator = binding5.loading;
                Checks.checkNotNullExpressionValue(circularProgressIndicator, "binding.loading");
                FocusUtils.setVisible(circularProgressIndicator, value2.booleanValue());
                return;
        }
    }
}
