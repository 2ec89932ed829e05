/*
 * Adapter item carrying one broadcast message; data class equality compares the message.
 */
package app.ui.listeners

import adapter.AdapterItem

data class BroadcastViewItem(
    val message: String
) : AdapterItem
