package app.fetch;

import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyFragment;

/**
 * The lazily created component is cast to this type to inject DaldaNoMoneyFragment.
 */
public interface DaldaNoMoneyInjector {
    void injectCancelPlanMoneyFragment(DaldaNoMoneyFragment fragment);
}
