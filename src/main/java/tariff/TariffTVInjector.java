package tariff;

import games.my.cloud.feature_tariff.tv.TariffTVFragment;

/** The fragment component's injection of the TV plan screen. */
public interface TariffTVInjector {
    void injectTariffTVFragment(TariffTVFragment tariffTVFragment);
}
