/*
 * Fills a simple onboarding page from its scope. The image view gets the item's imageUrl through
 * ImageLoader, and the title view gets the item's title.
 */
package games.my.cloud.feature_onboarding.adapters

import items.SimpleItem
import eg.ItemOnboardingSimpleBinding
import he.ImageLoader
import kotlin.jvm.internal.Lambda
import delegates.AdapterDelegateScope

internal class SimpleBindBlock(
    private val adapterDelegate: AdapterDelegateScope<SimpleItem, ItemOnboardingSimpleBinding>
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        ImageLoader.loadImage(adapterDelegate.binding.image, adapterDelegate.item.imageUrl)
        adapterDelegate.binding.title.setText(adapterDelegate.item.title)
    }

}
