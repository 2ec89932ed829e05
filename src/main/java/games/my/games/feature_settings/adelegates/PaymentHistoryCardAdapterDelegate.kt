/*
 * Shows a payment card's name and type icon, and passes its id to onCardItemClicked when the row
 * is tapped.
 */
package games.my.games.feature_settings.adelegates

import delegates.adapterDelegate
import android.view.LayoutInflater
import databinding.ItemPaymentCardBinding
import adapter.click.PaymentHistoryCardItem

fun paymentHistoryCardAdapterDelegate(
    onCardItemClicked: (String) -> Unit,
) = adapterDelegate<PaymentHistoryCardItem, ItemPaymentCardBinding>(
    { parent -> ItemPaymentCardBinding.inflate(LayoutInflater.from(parent.context), parent, false) }
) {
    onBind {
        binding.paymentName.text = item.name
        binding.paymentType.setImageResource(item.icon)
        // Reset on each bind, so a recycled row drops its previous listener.
        binding.root.setOnClickListener { onCardItemClicked(item.id) }
    }
}
