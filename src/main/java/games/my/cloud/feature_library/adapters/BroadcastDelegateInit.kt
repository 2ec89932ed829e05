/*
 * Binds each broadcast row by registering a bind action that shows the message, wires the close
 * button and starts the auto-close countdown.
 */
package games.my.cloud.feature_library.adapters

import app.ui.listeners.BroadcastViewItem
import databinding.ItemBroadcastBinding
import delegates.AdapterDelegateScope

internal class BroadcastDelegateInit(
    private val onCloseBroadcastClickListener: (BroadcastViewItem) -> Unit,
) : (AdapterDelegateScope<BroadcastViewItem, ItemBroadcastBinding>) -> Unit {
    /**
     * Each scope gets its own action, so every row keeps its own countdown.
     */
    override fun invoke(scope: AdapterDelegateScope<BroadcastViewItem, ItemBroadcastBinding>) = scope.onBind(BroadcastBindAction(scope, onCloseBroadcastClickListener))
}
