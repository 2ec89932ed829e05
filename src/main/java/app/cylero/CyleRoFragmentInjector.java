package app.cylero;

import games.my.cloud.feature_game_open.only_mail.CyleRoFragment;

/**
 * The fragment component is cast to this to inject CyleRoFragment.
 */
public interface CyleRoFragmentInjector {
	void injectCyleRoFragment(CyleRoFragment fragment);
}
