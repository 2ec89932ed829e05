package games.my.cloud.feature_library.adapters

import app.ui.listeners.BroadcastViewItem
import delegates.adapterDelegate

/** A broadcast banner row: its message, a close button and a countdown bar; both close it. */
internal fun broadcastAdapterDelegate(onCloseBroadcastClickListener: (BroadcastViewItem) -> Unit) =
    adapterDelegate(BroadcastViewHolderFactory, BroadcastItemPredicate(), BroadcastDelegateInit(onCloseBroadcastClickListener))

/** The copyright row under the library's rows on TV. */
internal fun copyrightTVAdapterDelegate() =
    adapterDelegate(CopyrightViewHolderFactory, CopyrightItemPredicate(), CopyrightDelegateInit)
