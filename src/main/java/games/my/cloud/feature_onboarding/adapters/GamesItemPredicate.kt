/*
 * Matches adapter items by type: invoke returns true only for a GamesItem.
 */
package games.my.cloud.feature_onboarding.adapters

import items.GamesItem
import kotlin.jvm.internal.Lambda
import adapter.AdapterItem

class GamesItemPredicate : Lambda<Boolean>(1), (AdapterItem) -> Boolean {

    override fun invoke(p1: AdapterItem): Boolean {
        return p1 is GamesItem
    }

}
