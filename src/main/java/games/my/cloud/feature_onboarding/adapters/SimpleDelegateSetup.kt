/*
 * Passes onBind a SimpleBindBlock wrapping the scope, so the block reads the current binding and
 * item from that scope when invoked.
 */
package games.my.cloud.feature_onboarding.adapters

import items.SimpleItem
import eg.ItemOnboardingSimpleBinding
import kotlin.jvm.internal.Lambda
import delegates.AdapterDelegateScope

internal object SimpleDelegateSetup : Lambda<Unit>(1), (AdapterDelegateScope<SimpleItem, ItemOnboardingSimpleBinding>) -> Unit {

    override fun invoke(p1: AdapterDelegateScope<SimpleItem, ItemOnboardingSimpleBinding>) {
        p1.onBind(SimpleBindBlock(p1))
    }

}
