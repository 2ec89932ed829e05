/*
 * Binds a payment history header row by setting only its header text.
 */
package games.my.games.feature_settings.adelegates

import delegates.adapterDelegate
import android.view.LayoutInflater
import databinding.ItemPaymentHeaderBinding
import adapter.click.PaymentHistoryHeaderItem

fun paymentHistoryHeaderAdapterDelegate() =
    adapterDelegate<PaymentHistoryHeaderItem, ItemPaymentHeaderBinding>(
        { parent -> ItemPaymentHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false) }
    ) {
        onBind {
            binding.header.text = item.header
        }
    }
