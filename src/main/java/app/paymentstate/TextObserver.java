/*
 * Fills the current-tariff screen's name and description from LiveData. Mode 0 sets the name text
 * from a string. Any other mode takes an Integer and passes it to TextView.setText(int), which
 * treats it as a string resource id rather than a number to display.
 */
package app.paymentstate;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import games.my.cloud.feature_tariff.current.TariffCurrentFragment;

import checks.Checks;

import databinding.TariffCurrentBinding;

public final class TextObserver implements Observer {
    public final int mode;
    public final  TariffCurrentFragment fragment;

    public TextObserver(TariffCurrentFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                TariffCurrentFragment this_run = this.fragment;
                String value = (String) obj;
                int i = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run, "this$0");
                TariffCurrentBinding binding = (TariffCurrentBinding) this_run.getBinding();
                Checks.checkNotNull(binding);
                binding.nameText.setText(value);
                return;
            default:
                TariffCurrentFragment this_run2 = this.fragment;
                // Integer, not String: the value is a resource id, such as an R.string constant,
                // rather than the description text itself.
                Integer value2 = (Integer) obj;
                int i2 = TariffCurrentFragment.defaultIndex;
                Checks.checkNotNullParameter(this_run2, "this$0");
                TariffCurrentBinding binding2 = (TariffCurrentBinding) this_run2.getBinding();
                Checks.checkNotNull(binding2);
                TextView textView = binding2.descriptionText;
                // A null id would throw when unboxed by intValue below.
                Checks.checkNotNullExpressionValue(value2, "it");
                textView.setText(value2.intValue());
                return;
        }
    }
}
