/*
 * Reacts to LiveData values on the current-tariff screen, with the constructor's mode picking one
 * of three branches. Mode 0 takes a Boolean: true sets a "refresh" navigation result keyed by the
 * tariffCurrentFragment destination id and reloads the screen data through the view model, while
 * false does nothing. Mode 1 writes a string into the period text. Any other mode toggles the
 * overlimit action from a Boolean.
 */
package app.paymentstate;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import games.my.cloud.R;
import games.my.cloud.feature_tariff.current.TariffCurrentFragment;

import app.ui.BindingFragment;

import views.FocusUtils;

import checks.Checks;

import databinding.TariffCurrentBinding;

public final class OverlimitObserver implements Observer {
    public final int mode;
    public final  TariffCurrentFragment fragment;

    public OverlimitObserver(TariffCurrentFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                TariffCurrentFragment this_run = this.fragment;
                Boolean it = (Boolean) obj;
                int i = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run, "this$0");
                Checks.checkNotNullExpressionValue(it, "it");
                // Only a true value acts; a false value is ignored rather than undoing an earlier
                // refresh.
                if (it.booleanValue()) {
                    this_run.getNavigation().setResult(R.id.tariffCurrentFragment, "refresh");
                    this_run.getViewModel().loadScreenData();
                    return;
                }
                return;
            case 1:
                BindingFragment this_run2 = this.fragment;
                String value = (String) obj;
                int i2 = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run2, "this$0");
                // The field is typed as TariffCurrentFragment, so this cast back from
                // BindingFragment cannot fail.
                TariffCurrentFragment tariffCurrentFragment = (TariffCurrentFragment) this_run2;
                TariffCurrentBinding binding = (TariffCurrentBinding) tariffCurrentFragment.getBinding();
                Checks.checkNotNull(binding);
                // The string goes to setText unchanged, null included, unlike the subtitle
                // handling in LoadingObserver.
                binding.periodText.setText(value);
                return;
            default:
                BindingFragment this_run3 = this.fragment;
                Boolean value2 = (Boolean) obj;
                int i3 = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run3, "this$0");
                TariffCurrentFragment tariffCurrentFragment2 = (TariffCurrentFragment) this_run3;
                TariffCurrentBinding binding2 = (TariffCurrentBinding) tariffCurrentFragment2.getBinding();
                Checks.checkNotNull(binding2);
                AppCompatTextView appCompatTextView = binding2.actionOverlimit;
                Checks.checkNotNullExpressionValue(appCompatTextView, "binding.actionOverlimit");
                // A null Boolean would throw on the unboxing call below.
                Checks.checkNotNullExpressionValue(value2, "it");
                FocusUtils.setVisible(appCompatTextView, value2.booleanValue());
                return;
        }
    }
}
