/*
 * Injection hook that this BraderoFragment's generated component is cast to.
 */
package app.bradero.ui;

import games.my.cloud.feature_game_open.bradero.BraderoFragment;

public interface BraderoFragmentInjector {
    void injectNoLimitsFragment(BraderoFragment dialog);
}
