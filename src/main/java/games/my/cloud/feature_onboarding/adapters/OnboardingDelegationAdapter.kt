/*
 * Bundles four onboarding delegates into one DelegationAdapter by passing them to its constructor.
 */
package games.my.cloud.feature_onboarding.adapters

import adapter.DelegationAdapter

class OnboardingDelegationAdapter : DelegationAdapter(
    onboardingSimpleAdapterDelegate(),
    onboardingEverywhereAdapterDelegate(),
    onboardingGamesAdapterDelegate(),
    onboardingAboutAdapterDelegate(),
)
