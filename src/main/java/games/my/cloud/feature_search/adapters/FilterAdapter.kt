package games.my.cloud.feature_search.adapters

import android.view.LayoutInflater
import app.adapter.filter.FilterCheckClickListener
import app.adapter.filter.FilterCheckItem
import app.adapter.filter.FilterTypeItem
import sg.ItemFilterCheckBinding
import sg.ItemFilterTypeBinding
import adapter.DelegationAdapter
import delegates.adapterDelegate

/**
 * Section headers come from FilterTypeItem and checkboxes from FilterCheckItem. Checkbox clicks
 * report the filter type, title and checked state.
 */
class FilterAdapter(onFilterCheckClickListener: (filterUid: FilterCheckType, title: String, checked: Boolean) -> Unit) :
    DelegationAdapter(

        adapterDelegate<FilterTypeItem, ItemFilterTypeBinding>(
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
                binding.titleCheckable.isChecked = item.isChecked
                binding.titleCheckable.text = item.title
                // A new listener is set on every bind, so a recycled view reports the item it now
                // shows.
                binding.titleCheckable.setOnClickListener(
                    FilterCheckClickListener(this, onFilterCheckClickListener)
                )
            }
        },
    )
