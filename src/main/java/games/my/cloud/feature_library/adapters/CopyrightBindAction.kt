package games.my.cloud.feature_library.adapters

import app.ui.listeners.EmptyViewItem
import databinding.ItemCopyrightTvBinding
import delegates.AdapterDelegateScope
import games.my.cloud.R
import views.requestFocus

internal class CopyrightBindAction(
    private val adapterDelegate: AdapterDelegateScope<EmptyViewItem, ItemCopyrightTvBinding>,
) : () -> Unit {
    override fun invoke() {
        // Focus is requested on bind, and pressing up from this row targets gameFirstCard.
        requestFocus(adapterDelegate.binding.root)
        adapterDelegate.binding.root.nextFocusUpId = R.id.gameFirstCard
    }
}
