/*
 * Contract that BaseInjectFragment casts its component to when injecting a DaldaNoMainFragment.
 */
package daldano.ui;

import games.my.cloud.feature_plan_cancel.main.DaldaNoMainFragment;

public interface DaldaNoMainInjector {
    void injectCancelPlanMainFragment(DaldaNoMainFragment fragment);
}
