package screens;

import games.my.cloud.feature_onboarding.tv.OnboardingTVFragment;

/** The TV onboarding screen's Hilt base casts the fragment component to this type to inject the screen. */
public interface OnboardingTVInjector {
    void injectOnboardingTVFragment(OnboardingTVFragment onboardingTVFragment);
}
