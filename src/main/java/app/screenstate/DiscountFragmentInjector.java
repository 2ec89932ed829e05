/*
 * Component contract that InjectableComposeFragment casts to when injecting the discount fragment.
 */
package app.screenstate;

import games.my.cloud.feature_library.inapp.DiscountFragment;

public interface DiscountFragmentInjector {
  void injectDiscountFragment(DiscountFragment fragment);
}
