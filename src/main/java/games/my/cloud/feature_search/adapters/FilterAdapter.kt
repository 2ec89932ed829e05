/*
 * Assembles a DelegationAdapter from two delegates, one per item type, each inflating its own
 * binding with the parent's context but without attaching it. The constructor's callback is kept
 * only to be handed to the click listener that every checkbox row gets on bind.
 */
package games.my.cloud.feature_search.adapters

import android.view.LayoutInflater
import app.adapter.filter.FilterCheckClickListener
import app.adapter.filter.FilterCheckItem
import app.adapter.filter.FilterTitleItem
import sg.ItemFilterCheckBinding
import sg.ItemFilterTypeBinding
import adapter.DelegationAdapter
import delegates.adapterDelegate

/**
 * Section headers come from FilterTitleItem and checkboxes from FilterCheckItem. Checkbox clicks
 * report the filter type, key and checked state.
 */
class FilterAdapter(onFilterCheckClickListener: (filterUid: FilterCheckType, key: String, checked: Boolean) -> Unit) :
    DelegationAdapter(

        adapterDelegate<FilterTitleItem, ItemFilterTypeBinding>(
            { parent -> ItemFilterTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false) }
        ) {
            onBind {
                binding.title.text = item.title
            }
        },

        adapterDelegate<FilterCheckItem, ItemFilterCheckBinding>(
            { parent -> ItemFilterCheckBinding.inflate(LayoutInflater.from(parent.context), parent, false) }
        ) {
            onBind {
                // The checked state is set from the item on every bind, so a recycled row never
                // shows the previous item's state.
                binding.titleCheckable.isChecked = item.selected
                binding.titleCheckable.text = item.name
                // A new listener is installed on each bind, replacing any listener left from the
                // row's earlier item; it receives this binding scope and the constructor's
                // callback.
                binding.titleCheckable.setOnClickListener(
                    FilterCheckClickListener(this, onFilterCheckClickListener)
                )
            }
        },
    )
