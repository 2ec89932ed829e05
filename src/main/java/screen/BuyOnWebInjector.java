package screen;

import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebFragment;

/** The fragment component's injection of the pay-on-web-or-in-app dialog. */
public interface BuyOnWebInjector {
    void injectBuyTariffWebFragment(BuyOnWebFragment buyOnWebFragment);
}
