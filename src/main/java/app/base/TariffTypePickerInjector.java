package app.base;

import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment;

/** The fragment component's injection of the plan-type picker. */
public interface TariffTypePickerInjector {
    void injectTariffTypePickerFragment(TariffTypePickerFragment tariffTypePickerFragment);
}
