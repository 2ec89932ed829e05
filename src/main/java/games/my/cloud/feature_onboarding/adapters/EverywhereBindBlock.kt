package games.my.cloud.feature_onboarding.adapters

import items.EverywhereItem
import eg.ItemOnboardingEverywhereBinding
import he.ImageLoader
import kotlin.jvm.internal.Lambda
import delegates.AdapterDelegateScope

internal class EverywhereBindBlock(
    private val adapterDelegate: AdapterDelegateScope<EverywhereItem, ItemOnboardingEverywhereBinding>
) : Lambda<Unit>(0), () -> Unit {

    /**
     * item is read for each field rather than captured at construction, so the block keeps
     * only the scope.
     */
    override fun invoke() {
        ImageLoader.loadImage(adapterDelegate.binding.image, adapterDelegate.item.imageUrl)
        adapterDelegate.binding.title.setText(adapterDelegate.item.title)
        adapterDelegate.binding.description.setText(adapterDelegate.item.description)
    }

}
