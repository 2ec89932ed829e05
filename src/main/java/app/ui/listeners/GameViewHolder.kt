/*
 * Game card holder that keeps the binding, card width and click callback; the adapter adds one to
 * its viewType of 0.
 */
package app.ui.listeners

import app.databinding.GameItemBinding

class GameViewHolder(
    val binding: GameItemBinding,
    val cardWidth: Int,
    val onGameClicked: (Int) -> Unit,
    ) : BaseViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }
}
