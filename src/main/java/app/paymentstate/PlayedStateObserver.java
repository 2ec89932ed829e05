/*
 * Binds two LiveData streams of the current-tariff screen to its played-time views. Mode 0 writes
 * the string value into the played text. Every other mode takes a Boolean and uses it to show or
 * hide the played group.
 */
package app.paymentstate;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;

import games.my.cloud.feature_tariff.current.TariffCurrentFragment;

import checks.Checks;

import views.FocusUtils;

import databinding.TariffCurrentBinding;

public final class PlayedStateObserver implements Observer {
    public final int mode;
    public final  TariffCurrentFragment fragment;

    public PlayedStateObserver(TariffCurrentFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // There are only two branches: any mode other than 0, not just 1, reaches the Boolean
        // branch.
        switch (this.mode) {
            case 0:
                TariffCurrentFragment this_run = this.fragment;
                String value = (String) obj;
                int i = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run, "this$0");
                TariffCurrentBinding binding = (TariffCurrentBinding) this_run.getBinding();
                Checks.checkNotNull(binding);
                // The value is passed to setText as is, so a null string reaches the view
                // unchanged.
                binding.playedText.setText(value);
                return;
            default:
                TariffCurrentFragment this_run2 = this.fragment;
                Boolean value2 = (Boolean) obj;
                int i2 = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run2, "this$0");
                TariffCurrentBinding binding2 = (TariffCurrentBinding) this_run2.getBinding();
                Checks.checkNotNull(binding2);
                Group group = binding2.playedGroup;
                Checks.checkNotNullExpressionValue(group, "binding.playedGroup");
                // Unboxing below means a null Boolean throws NullPointerException.
                Checks.checkNotNullExpressionValue(value2, "it");
                FocusUtils.setVisible(group, value2.booleanValue());
                return;
        }
    }
}
