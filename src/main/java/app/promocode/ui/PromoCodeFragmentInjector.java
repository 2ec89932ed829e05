/*
 * Injection hook that this PromoCodeFragment's generated component is cast to.
 */
package app.promocode.ui;

import games.my.games.feature_settings.promocode.PromoCodeFragment;

public interface PromoCodeFragmentInjector {
    void injectPromoCodeFragment(PromoCodeFragment fragment);
}
