/*
 * Matches adapter items by type: invoke returns true only for a SimpleItem.
 */
package games.my.cloud.feature_onboarding.adapters

import items.SimpleItem
import kotlin.jvm.internal.Lambda
import adapter.AdapterItem

class SimpleItemPredicate : Lambda<Boolean>(1), (AdapterItem) -> Boolean {

    override fun invoke(p1: AdapterItem): Boolean {
        return p1 is SimpleItem
    }

}
