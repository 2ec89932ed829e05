/*
 * Implemented by the component from getComponent to inject a TariffBuyFragment.
 */
package app.tariff;

import games.my.cloud.feature_tariff.buy.TariffBuyFragment;

public interface TariffBuyInjector {
    void injectTariffBuyFragment(TariffBuyFragment fragment);
}
