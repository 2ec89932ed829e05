/*
 * Shows paged LibraryGame items as game_item cards with a rounded cover and a title. SameGame lets
 * the pager match games by id across pages, and each bind sets the click so that a tap passes that
 * game's id to gameClickedBlock.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GameItemBinding
import app.views.loadRounded
import games.my.cloud.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import librarymodels.LibraryGame

/** The paged game cards of a category grid and of the search results; a tap hands on the game's id. */
class GamesAdapter(private val gameClickedBlock: (Int) -> Unit) :
    PagingDataAdapter<LibraryGame, GamesAdapter.GameHolder>(SameGame) {

    class GameHolder(val binding: GameItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GameHolder(GameItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GameHolder, position: Int) {
        /**
         * Null items are skipped, which leaves the card as it was last bound.
         */
        val game = getItem(position) ?: return
        with(holder.binding) {
            title.text = game.title
            // getDimension gives pixels as a float, and toInt drops the fraction, so 12.75 px
            // becomes a 12 px radius.
            image.loadRounded(game.cover, root.resources.getDimension(R.dimen.radius_card).toInt(), RoundedCornersTransformation.CornerType.ALL)
            // The listener is set on every bind so that a recycled card reports its current game.
            container.setOnClickListener { gameClickedBlock(game.id) }
        }
    }

    private object SameGame : DiffUtil.ItemCallback<LibraryGame>() {
        override fun areItemsTheSame(oldItem: LibraryGame, newItem: LibraryGame) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: LibraryGame, newItem: LibraryGame) = oldItem == newItem
    }
}
