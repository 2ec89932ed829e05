package app.profile;

import games.my.games.feature_settings.profile.ProfileFragment;

/** The fragment component's injection of the profile screen, as the app's component names it. */
public interface ProfileFragmentInjector {
    void injectProfileFragment(ProfileFragment profileFragment);
}
