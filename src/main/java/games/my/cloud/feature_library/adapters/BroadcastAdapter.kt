/*
 * Wraps the broadcast delegate, passing the click callback through, in a delegation adapter.
 */
package games.my.cloud.feature_library.adapters

import adapter.DelegationAdapter
import app.ui.listeners.BroadcastViewItem

internal class BroadcastAdapter(
    onBroadcastClicked: (item: BroadcastViewItem) -> Unit
) : DelegationAdapter(
    broadcastAdapterDelegate(onBroadcastClicked),
)
