/*
 * Component contract that InjectableTariffFragment casts to when injecting the current-tariff
 * fragment.
 */
package app.paymentstate;

import games.my.cloud.feature_tariff.current.TariffCurrentFragment;

public interface TariffFragmentInjector {
  void injectCurrentTariffFragment(TariffCurrentFragment fragment);
}
