/*
 * DaldaNoFragmentBase.inject casts its component to this type and calls it once.
 */
package app.daldano.hilt;

import games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalFragment;

public interface DaldaNoFragmentInjector {
    void injectCancelPlanFinalFragment(DaldaNoFinalFragment fragment);
}
