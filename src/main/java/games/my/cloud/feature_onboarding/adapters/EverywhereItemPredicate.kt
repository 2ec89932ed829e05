/*
 * Matches adapter items by type: invoke returns true only for an EverywhereItem.
 */
package games.my.cloud.feature_onboarding.adapters

import items.EverywhereItem
import kotlin.jvm.internal.Lambda
import adapter.AdapterItem

class EverywhereItemPredicate : Lambda<Boolean>(1), (AdapterItem) -> Boolean {

    override fun invoke(p1: AdapterItem): Boolean {
        return p1 is EverywhereItem
    }

}
