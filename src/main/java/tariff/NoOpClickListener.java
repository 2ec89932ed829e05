/*
 * A shared click listener whose onClick has no visible effect.
 */
package tariff;

import android.view.View;

import games.my.cloud.feature_tariff.picker.TariffPickerFragment;

/**
 * {@link View.OnClickListener} that ignores clicks.
 */
public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        // Reads a constant and discards it.
        int ignored = TariffPickerFragment.DEFAULT_INDEX;
    }

}
