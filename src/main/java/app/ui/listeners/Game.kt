/*
 * Game card item; diffing identifies it by id, while equality covers all four fields.
 */
package app.ui.listeners

import adapter.AdapterItem

data class Game(
  val id: Int,
  val title: String,
  val imageUrl: String,
  val maintenance: Boolean
) : BaseViewItem() {
  override fun isSameAs(other: AdapterItem): Boolean = other is Game &&
      other.id == this.id
}
