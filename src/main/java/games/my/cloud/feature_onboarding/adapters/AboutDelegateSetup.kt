/*
 * Configures the about delegate scope by handing onBind the do-nothing AboutDelegateEmptyBlock, so
 * no item field reaches the about views.
 */
package games.my.cloud.feature_onboarding.adapters

import kotlin.jvm.internal.Lambda
import delegates.AdapterDelegateScope
import items.AboutItem
import eg.ItemOnboardingAboutBinding

internal object AboutDelegateSetup :
    Lambda<Unit>(1), (AdapterDelegateScope<AboutItem, ItemOnboardingAboutBinding>) -> Unit {

    override fun invoke(p1: AdapterDelegateScope<AboutItem, ItemOnboardingAboutBinding>) {
        p1.onBind(AboutDelegateEmptyBlock)
    }

}
