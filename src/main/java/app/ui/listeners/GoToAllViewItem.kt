/*
 * Category tile; diffing treats tiles with equal titles as the same item, whatever their category.
 */
package app.ui.listeners

import adapter.AdapterItem
import games.my.cloud.base.commonmodels.GameCategoryType

data class GoToAllViewItem(
  val category: GameCategoryType,
  val title: String
) : BaseViewItem() {
  override fun isSameAs(other: AdapterItem): Boolean = other is GoToAllViewItem &&
      other.title == this.title
}
