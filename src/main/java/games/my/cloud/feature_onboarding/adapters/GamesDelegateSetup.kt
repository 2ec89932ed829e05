/*
 * Gives onBind a GamesBindBlock built around the scope, so the block reaches the scope's context
 * and image view through it.
 */
package games.my.cloud.feature_onboarding.adapters

import items.GamesItem
import eg.ItemOnboardingGamesBinding
import kotlin.jvm.internal.Lambda
import delegates.AdapterDelegateScope

internal object GamesDelegateSetup :
    Lambda<Unit>(1), (AdapterDelegateScope<GamesItem, ItemOnboardingGamesBinding>) -> Unit {

    override fun invoke(p1: AdapterDelegateScope<GamesItem, ItemOnboardingGamesBinding>) {
        p1.onBind(GamesBindBlock(p1))
    }

}
