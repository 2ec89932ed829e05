/*
 * Builds a row with a choose action that calls onChoiceClicked; it binds no item data, only the
 * button's listener.
 */
package games.my.games.feature_settings.adelegates

import adapter.AdapterItem
import delegates.adapterDelegate
import android.view.LayoutInflater
import databinding.ItemPaymentNoCardBinding

fun paymentHistoryNoCardAdapterDelegate(
    onChoiceClicked: () -> Unit,
) = adapterDelegate<AdapterItem, ItemPaymentNoCardBinding>(
    { parent -> ItemPaymentNoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false) },
    // This delegate never claims an item
    { false }
) {
    onBind {
        // Each bind replaces the listener on a reused view.
        binding.actionChoose.setOnClickListener { onChoiceClicked() }
    }
}
