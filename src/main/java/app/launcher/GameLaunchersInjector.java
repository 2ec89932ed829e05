/*
 * Entry point BaseHiltComposeDialog casts its component to for its single injection.
 */
package app.launcher;

import games.my.cloud.feature_game_open.launchers.GameLaunchersFragment;

public interface GameLaunchersInjector {

    void injectGameLaunchersFragment(GameLaunchersFragment fragment);

}
