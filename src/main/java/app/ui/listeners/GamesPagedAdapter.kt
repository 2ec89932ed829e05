/*
 * Binds paged games data to RecyclerView rows as game cards or go-to-all tiles. Pages are diffed
 * by GamesDiffCallback. Each item's class picks a view type, and the view type picks which binding
 * and holder are built. Binding copies item fields into the views and wires clicks to the
 * constructor callbacks, passing either the game id or the category.
 */
package app.ui.listeners

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GameItemBinding
import app.databinding.GoToAllItemBinding
import app.focus.resumeFocus
import app.focus.suspendFocus
import app.views.inflaterFor
import app.views.loadRounded
import games.my.cloud.R
import games.my.cloud.base.commonmodels.GameCategoryType
import java.lang.ref.WeakReference
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class GamesPagedAdapter(
  private val cardWidth: Int,
  private val onGameClicked: (Int) -> Unit,
  private val onCategoryClicked: (GameCategoryType) -> Unit,
  @JvmField val onActionClicked: () -> Unit
) : PagingDataAdapter<BaseViewItem, BaseViewHolder>(GamesDiffCallback()) {
  /**
   * Weak, so the adapter does not keep the RecyclerView alive; it stays null until the adapter is
   * attached.
   */
  @JvmField var recyclerViewRef: WeakReference<RecyclerView>? = null

  /**
   * Both holder constants are 0, so offsets tell them apart: Game gives 1, GoToAllViewItem gives
   * 2, and null placeholders or other items give 0.
   */
  override fun getItemViewType(position: Int): Int {
    return when (getItem(position)) {
      is Game -> GameViewHolder.viewType + 1
      is GoToAllViewItem -> GoToAllViewHolder.viewType + 2
      else -> GameViewHolder.viewType
    }
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    recyclerViewRef = WeakReference(recyclerView)
    super.onAttachedToRecyclerView(recyclerView)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    return when (viewType) {
      // Only type 1 builds a game card; types 0 and 2 both fall to the go-to-all branch.
      GameViewHolder.viewType + 1 -> {
        val binding = GameItemBinding.inflate(parent.inflaterFor(), parent, false)
          .also { b ->
            b.container.setOnFocusChangeListener(
              CardFocusListener(b, this)
            )
          }
        GameViewHolder(binding, cardWidth, onGameClicked)
      }

      else -> {
        val binding = GoToAllItemBinding.inflate(parent.inflaterFor(), parent, false)
          .also { b -> b.root.setOnFocusChangeListener(BindingFocusListener(b)) }
        GoToAllViewHolder(binding, onCategoryClicked)
      }
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    // When getItem returns null the holder is left unbound and keeps its previous contents.
    getItem(position)?.let {
      when (holder) {
        is GoToAllViewHolder -> {
          val gameItem = getItem(position) as GoToAllViewItem
          with(holder) {
            binding.root.suspendFocus()
            // Rebinding replaces the listener, so the click reports this item's category.
            binding.root.setOnClickListener { onCategoryClicked(gameItem.category) }
            binding.title.text = gameItem.title
            binding.root.resumeFocus()
          }
        }

        is GameViewHolder -> {
          val gameItem = getItem(position) as Game
          with(holder) {
            val context = binding.container.context
            // Only the card bound at adapter position 0 gets gameFirstCard; a recycled holder that
            // carried that id is reset to container when it is bound elsewhere.
            if (absoluteAdapterPosition == 0) {
              binding.container.id = R.id.gameFirstCard
            } else if (binding.container.id == R.id.gameFirstCard) {
              binding.container.id = R.id.container
            }
            // Every card takes the constructor width, whatever the inflated layout sets.
            val params = binding.container.layoutParams
            params.width = cardWidth
            binding.container.layoutParams = params
            binding.title.text = gameItem.title
            binding.image.loadRounded(
              gameItem.imageUrl,
              context.resources.getDimension(R.dimen.radius_card).toInt(),
              RoundedCornersTransformation.CornerType.ALL
            )
            binding.container.setOnClickListener { onGameClicked(gameItem.id) }
            // These views are nullable in the binding and are set only when present; both show for
            // games under maintenance.
            binding.gameMaintenance?.visibility = if (gameItem.maintenance) View.VISIBLE else View.GONE
            binding.dimMaintenance?.visibility = if (gameItem.maintenance) View.VISIBLE else View.GONE
            binding.container.resumeFocus()
          }
        }
      }
    }
  }
}
