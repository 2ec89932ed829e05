package games.my.cloud.feature_library.adapters

import app.ui.listeners.EmptyViewItem
import adapter.AdapterItem

internal class CopyrightItemPredicate : (AdapterItem) -> Boolean {
    override fun invoke(item: AdapterItem): Boolean = item is EmptyViewItem
}
