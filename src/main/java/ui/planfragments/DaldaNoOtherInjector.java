/*
 * Component contract that HiltInjectedFragment.inject casts to in order to inject a
 * DaldaNoOtherFragment.
 */
package ui.planfragments;

import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherFragment;

public interface DaldaNoOtherInjector {
    void injectCancelPlanOtherFragment(DaldaNoOtherFragment fragment);
}
