package app.ui.listeners

import androidx.recyclerview.widget.DiffUtil

/**
 * Contents compare by full data-class equality; items by each item's isSameAs.
 */
class GamesDiffCallback : DiffUtil.ItemCallback<BaseViewItem>() {
  override fun areContentsTheSame(oldItem: BaseViewItem, newItem: BaseViewItem): Boolean {
    return oldItem == newItem
  }

  override fun areItemsTheSame(oldItem: BaseViewItem, newItem: BaseViewItem): Boolean {
    return oldItem.isSameAs(newItem)
  }
}
