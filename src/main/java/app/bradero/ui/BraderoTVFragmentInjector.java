/*
 * Injection hook that this BraderoTVFragment's generated component is cast to.
 */
package app.bradero.ui;

import games.my.cloud.feature_game_open.bradero.BraderoTVFragment;

public interface BraderoTVFragmentInjector {
    void injectNoLimitsTVFragment(BraderoTVFragment dialog);
}
