/*
 * Declares the hook that injects dependencies into the onboarding fragment.
 */
package onboarding;

import games.my.cloud.feature_onboarding.OnboardingFragment;

public interface OnboardingInjector {

    void injectOnboardingFragment(OnboardingFragment fragment);

}
