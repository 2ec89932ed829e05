/*
 * Shows one payment's details through a single delegate; setItems and updateItems both submit the
 * list for diffing against the one shown.
 */
package adapters

import adapter.AdapterItem
import adapter.DelegationAdapter
import games.my.games.feature_settings.adelegates.paymentHistoryDetailsAdapterDelegate

/** One payment's detail rows. */
class ItemsAdapter : DelegationAdapter(paymentHistoryDetailsAdapterDelegate()) {
    fun setItems(items: List<AdapterItem>) = submitList(items)

    fun updateItems(items: List<AdapterItem>) = submitList(items)
}
