package splash;

import games.my.cloud.feature_splash.SplashFragment;

/** The splash screen's Hilt base casts the fragment component to this type to inject the screen. */
public interface SplashFragmentInjector {
    void injectSplashFragment(SplashFragment splashFragment);
}
