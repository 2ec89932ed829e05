/*
 * Holder for a go-to-all tile; the adapter builds it for every view type except the game card's.
 */
package app.ui.listeners

import app.databinding.GoToAllItemBinding
import games.my.cloud.base.commonmodels.GameCategoryType

class GoToAllViewHolder(
    val binding: GoToAllItemBinding,
    val onCategoryClicked: (GameCategoryType) -> Unit,
) : BaseViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
