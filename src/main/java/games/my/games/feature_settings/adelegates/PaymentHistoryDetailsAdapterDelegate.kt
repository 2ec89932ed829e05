/*
 * Fills a payment detail row with its title and value text; the row has no click handling.
 */
package games.my.games.feature_settings.adelegates

import delegates.adapterDelegate
import android.view.LayoutInflater
import databinding.ItemPaymentDetailsBinding
import adapter.click.PaymentHistoryDetailsItem

fun paymentHistoryDetailsAdapterDelegate() =
    adapterDelegate<PaymentHistoryDetailsItem, ItemPaymentDetailsBinding>(
        { parent -> ItemPaymentDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false) }
    ) {
        onBind {
            binding.title.setText(item.title)
            binding.value.text = item.value
        }
    }
