package li;

import games.my.games.feature_settings.logout.LogoutTVFragment;

/**
 * BaseFragment casts its fragment component to this type to inject LogoutTVFragment.
 */
public interface LogoutTVInjector {
    void injectLogoutTVFragment(LogoutTVFragment fragment);
}
