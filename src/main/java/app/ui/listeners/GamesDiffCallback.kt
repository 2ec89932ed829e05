package app.ui.listeners

import androidx.recyclerview.widget.DiffUtil

/**
 * a uses full data-class equality; b defers to each item's isSameContent.
 */
class GamesDiffCallback : DiffUtil.ItemCallback<BaseViewItem>() {
  override fun a(oldItem: BaseViewItem, newItem: BaseViewItem): Boolean {
    return oldItem == newItem
  }

  override fun b(oldItem: BaseViewItem, newItem: BaseViewItem): Boolean {
    return oldItem.isSameContent(newItem)
  }
}
