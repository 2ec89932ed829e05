/*
 * Builds an adapter delegate that inflates an ItemPaymentBinding for each row and fills it from a
 * PaymentHistoryItem.
 */
package games.my.games.feature_settings.adelegates

import android.view.LayoutInflater
import databinding.ItemPaymentBinding
import delegates.adapterDelegate
import adapter.click.PaymentHistoryItem

fun paymentHistoryAdapterDelegate(
    onPaymentItemClicked: (String) -> Unit
) = adapterDelegate<PaymentHistoryItem, ItemPaymentBinding>(
    { parent ->
        ItemPaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }
) {
    onBind {
        binding.run {
            paymentName.text = item.name
            amount.text = item.amount
            paymentTime.text = item.time
            // A click reports only the item id. The listener is set again on every bind, so a
            // reused view reports its current item.
            root.setOnClickListener { onPaymentItemClicked(item.id) }
        }
    }
}
