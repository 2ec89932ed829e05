/*
 * Declares the hook that injects dependencies into the tariff picker fragment.
 */
package tariff;

import games.my.cloud.feature_tariff.picker.TariffPickerFragment;

public interface TariffPickerInjector {

    void injectTariffPickerFragment(TariffPickerFragment fragment);

}
