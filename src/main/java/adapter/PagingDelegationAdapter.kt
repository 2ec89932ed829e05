/*
 * Shows a paged list by handing each item to the first delegate that accepts it. The delegate's
 * index in the constructor arguments serves as the view type, so getItemViewType and
 * onCreateViewHolder rely on the same order. ItemDiff lets the pager compare pages through the
 * items' own isSameAs and isContentSame.
 */
package adapter

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import delegates.AdapterDelegate
import delegates.AdapterDelegateScope

/** A DelegationAdapter for paged lists: rows come from delegates as pages arrive. */
open class PagingDelegationAdapter(private vararg val delegates: AdapterDelegate<*, *>) :
    PagingDataAdapter<AdapterItem, RecyclerView.ViewHolder>(ItemDiff) {

    override fun getItemViewType(position: Int): Int {
        // A null item, such as a placeholder that has not loaded yet, makes checkNotNull throw
        // IllegalStateException.
        val item = checkNotNull(getItem(position))
        val viewType = delegates.indexOfFirst { it.isForViewType(item) }
        check(viewType >= 0) { "No delegate shows ${item.javaClass.name}" }
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType].createScope(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item is skipped, so the holder keeps whatever it was last bound to.
        getItem(position)?.let { (holder as AdapterDelegateScope<*, *>).bindItem(it) }
    }

    private object ItemDiff : DiffUtil.ItemCallback<AdapterItem>() {
        override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem) = oldItem.isSameAs(newItem)

        override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem) = oldItem.isContentSame(newItem)
    }
}
