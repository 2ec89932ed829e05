package authtv;

import games.my.cloud.feature_auth.tv.AuthTVFragment;

/** The TV sign-in screen's Hilt base casts the fragment component to this type to inject the screen. */
public interface AuthTVFragmentInjector {
    void injectAuthTVFragment(AuthTVFragment authTVFragment);
}
