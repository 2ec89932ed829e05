/*
 * Hands onBind a new EverywhereBindBlock that holds this same scope, so the block reads the
 * scope's binding and item whenever it runs.
 */
package games.my.cloud.feature_onboarding.adapters

import items.EverywhereItem
import eg.ItemOnboardingEverywhereBinding
import kotlin.jvm.internal.Lambda
import delegates.AdapterDelegateScope

internal object EverywhereDelegateSetup :
    Lambda<Unit>(1), (AdapterDelegateScope<EverywhereItem, ItemOnboardingEverywhereBinding>) -> Unit {

    override fun invoke(p1: AdapterDelegateScope<EverywhereItem, ItemOnboardingEverywhereBinding>) {
        p1.onBind(EverywhereBindBlock(p1))
    }

}
