package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import delegates.AdapterDelegate
import delegates.AdapterDelegateScope

/**
 * A list adapter whose rows come from delegates: each item is shown by the first delegate that
 * accepts it, and a new list is compared with the old one item by item.
 */
open class DelegationAdapter(private vararg val delegates: AdapterDelegate<*, *>) :
    ListAdapter<AdapterItem, RecyclerView.ViewHolder>(ItemDiff) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val viewType = delegates.indexOfFirst { it.isForViewType(item) }
        check(viewType >= 0) { "No delegate shows ${item.javaClass.name}" }
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].createScope(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AdapterDelegateScope<*, *>).bindItem(getItem(position))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as AdapterDelegateScope<*, *>).recycle()
    }

    private object ItemDiff : DiffUtil.ItemCallback<AdapterItem>() {
        override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem) = oldItem.isSameAs(newItem)

        override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem) = oldItem.isContentSame(newItem)
    }
}
