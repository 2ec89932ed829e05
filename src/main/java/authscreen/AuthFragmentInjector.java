package authscreen;

import games.my.cloud.feature_auth.AuthFragment;

/** The sign-in screen's Hilt base casts the fragment component to this type to inject the screen. */
public interface AuthFragmentInjector {
    void injectAuthFragment(AuthFragment authFragment);
}
