package app.state;

import games.my.cloud.feature_game_open.game_card.GameCardFragment;

/**
 * Hilt component contract that fills the injected members of a GameCardFragment.
 */
public interface GameCardInjector {
    void injectGameCardFragment(GameCardFragment fragment);
}
