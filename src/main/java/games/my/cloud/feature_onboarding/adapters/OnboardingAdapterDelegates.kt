/*
 * Builds one adapter delegate per onboarding page type. Each pairs a page item class with its view
 * binding class through explicit type arguments.
 */
package games.my.cloud.feature_onboarding.adapters

import delegates.adapterDelegate
import eg.ItemOnboardingAboutBinding
import eg.ItemOnboardingEverywhereBinding
import eg.ItemOnboardingGamesBinding
import eg.ItemOnboardingSimpleBinding
import items.AboutItem
import items.EverywhereItem
import items.GamesItem
import items.SimpleItem

/** The onboarding pages' delegates, each from its binding factory, item predicate and setup. */
fun onboardingSimpleAdapterDelegate() =
    adapterDelegate<SimpleItem, ItemOnboardingSimpleBinding>(SimpleBindingFactory, SimpleItemPredicate(), SimpleDelegateSetup)

/**
 * This follows the same pattern for the everywhere page. A new predicate instance is created on
 * every call.
 */
fun onboardingEverywhereAdapterDelegate() = adapterDelegate<EverywhereItem, ItemOnboardingEverywhereBinding>(
    EverywhereBindingFactory, EverywhereItemPredicate(), EverywhereDelegateSetup
)

/**
 * The predicate is constructed per call, while the factory and setup are passed as the same
 * references each time.
 */
fun onboardingGamesAdapterDelegate() =
    adapterDelegate<GamesItem, ItemOnboardingGamesBinding>(GamesBindingFactory, GamesItemPredicate(), GamesDelegateSetup)

fun onboardingAboutAdapterDelegate() =
    adapterDelegate<AboutItem, ItemOnboardingAboutBinding>(AboutBindingFactory, AboutItemPredicate(), AboutDelegateSetup)
