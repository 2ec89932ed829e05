/*
 * Lets the adapter choose the broadcast delegate for items that are BroadcastViewItem.
 */
package games.my.cloud.feature_library.adapters

import app.ui.listeners.BroadcastViewItem
import adapter.AdapterItem

internal class BroadcastItemPredicate : (AdapterItem) -> Boolean {
    override fun invoke(item: AdapterItem): Boolean = item is BroadcastViewItem
}
