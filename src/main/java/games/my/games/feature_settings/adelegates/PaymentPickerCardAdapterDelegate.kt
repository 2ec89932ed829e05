/*
 * Builds an adapter delegate that inflates a payment card row and, on each bind, fills it from a
 * PaymentPickerCardItem and wires two String callbacks, one for a tap on the whole row and one for
 * the delete button. Because both listeners are set inside onBind, each rebind replaces the
 * listeners left by an earlier item on a recycled row.
 */
package games.my.games.feature_settings.adelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import views.hide
import views.setVisible
import adapter.click.CardPickerItemClickListener
import adapter.click.ItemClickListener
import adapter.click.PaymentPickerCardItem
import ji.ItemPaymentPickerCardBinding
import adapter.AdapterItem
import delegates.adapterDelegate

/**
 * Both callbacks are kept by the returned delegate and only handed to click listeners, never
 * called here.
 */
fun paymentPickerCardAdapterDelegate(
    onCardPickerItemClicked: (String) -> Unit,
    onCardPickerDeleteClicked: (String) -> Unit
) =
    adapterDelegate<PaymentPickerCardItem, ItemPaymentPickerCardBinding>(
        { parent: ViewGroup ->
            ItemPaymentPickerCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        },
        // Only items of this type are handled by this delegate
        { item: AdapterItem -> item is PaymentPickerCardItem }
    ) {
        onBind {
            // Visibility is set from isActive on every bind, not only when true, so a recycled row
            // cannot keep an earlier item's marker.
            binding.paymentActive.setVisible(item.isActive)
            // The delete button follows isRemovable; the divider is hidden on every bind.
            binding.delete.setVisible(item.isRemovable)
            binding.divider.hide()
            binding.paymentName.text = item.name
            // icon is a drawable resource id, loaded through setImageResource.
            binding.paymentType.setImageResource(item.icon)
            binding.root.setOnClickListener(
                CardPickerItemClickListener(
                    onCardPickerItemClicked,
                    this
                )
            )
            binding.delete.setOnClickListener(ItemClickListener(onCardPickerDeleteClicked, this, 1))
        }
    }
