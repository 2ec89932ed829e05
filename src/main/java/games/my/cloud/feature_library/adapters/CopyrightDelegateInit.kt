package games.my.cloud.feature_library.adapters

import app.ui.listeners.EmptyViewItem
import databinding.ItemCopyrightTvBinding
import delegates.AdapterDelegateScope

internal object CopyrightDelegateInit : (AdapterDelegateScope<EmptyViewItem, ItemCopyrightTvBinding>) -> Unit {
    override fun invoke(scope: AdapterDelegateScope<EmptyViewItem, ItemCopyrightTvBinding>) = scope.onBind(CopyrightBindAction(scope))
}
