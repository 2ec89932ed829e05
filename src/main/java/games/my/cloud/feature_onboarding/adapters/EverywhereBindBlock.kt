package games.my.cloud.feature_onboarding.adapters

import dg.EverywhereItem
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
        adapterDelegate.binding.title.text = adapterDelegate.item.title
        adapterDelegate.binding.description.text = adapterDelegate.item.description
    }

}
