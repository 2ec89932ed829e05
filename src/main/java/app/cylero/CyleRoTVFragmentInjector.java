package app.cylero;

import games.my.cloud.feature_game_open.only_mail.CyleRoTVFragment;

/**
 * The fragment component is cast to this to inject CyleRoTVFragment.
 */
public interface CyleRoTVFragmentInjector {
	void injectCyleRoTVFragment(CyleRoTVFragment tvFragment);
}
