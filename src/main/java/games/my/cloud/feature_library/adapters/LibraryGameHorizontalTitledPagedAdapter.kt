package games.my.cloud.feature_library.adapters

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import androidx.paging.LoadState
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import databinding.LibraryGameHorizontalTitledBinding
import adapter.DelegationAdapter
import delegates.adapterDelegate
import views.setVisible
import gamelist.CategoryAllClickListener
import app.ui.listeners.GamesPagedAdapter
import app.ui.listeners.GamesPagedTitled
import games.my.cloud.R
import games.my.cloud.base.commonmodels.GameCategoryType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import recycler.GamesSnapHelper
import recycler.SpacingItemDecoration

internal class LibraryGameHorizontalTitledPagedAdapter(
    gameContainerWidth: Int,
    fragmentScope: CoroutineScope,
    onCategoryAllClickListener: ((gameCategoryType: GameCategoryType) -> Unit)?,
    onGameClicked: (id: Int) -> Unit,
    onErrorLoading: (throwable: Throwable) -> Unit,
    onFocusSet: (position: Int, view: View) -> Unit
) : DelegationAdapter(
    libraryGameHorizontalTitledPagedAdapterDelegate(
        gameContainerWidth,
        fragmentScope,
        onCategoryAllClickListener,
        onGameClicked,
        onErrorLoading,
        onFocusSet
    ),
    copyrightTVAdapterDelegate()
) {
    private companion object {
        private fun libraryGameHorizontalTitledPagedAdapterDelegate(
            gameContainerWidth: Int, fragmentScope: CoroutineScope,
            onCategoryAllClickListener: ((gameCategoryType: GameCategoryType) -> Unit)?,
            onGameClicked: (id: Int) -> Unit,
            onErrorLoading: (throwable: Throwable) -> Unit,
            onFocusSet: (position: Int, view: View) -> Unit
        ) = adapterDelegate<GamesPagedTitled, LibraryGameHorizontalTitledBinding>(
            { parent ->
                LibraryGameHorizontalTitledBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        ) {
            val snapHelper = GamesSnapHelper()
            // Tracks the coroutine feeding paged data into the nested adapter, so an older
            // submission can be stopped before it pushes stale pages.
            var submitJob: Job? = null

            onBind {
                snapHelper.attachToRecyclerView(binding.gamesList)
                // Converts the pixel dimension to dp; for example, 48px at density 3.0 gives 16,
                // so spacings of 8 and 16.
                val itemDecorationSize = context.resources.getDimension(R.dimen.margin_view_screen).toInt()
                    .div(Resources.getSystem().displayMetrics.density).toInt()
                // Every bind adds one decoration, and recycling removes only the one at index 0,
                // so alternating bind and recycle keeps a single decoration.
                binding.gamesList.addItemDecoration(
                    SpacingItemDecoration(
                        itemDecorationSize / 2,
                        itemDecorationSize
                    )
                )

                // A fresh inner adapter is made per bind; a null category listener becomes a
                // no-op, and focus reports this row's position and root view.
                val adapter = GamesPagedAdapter(
                    gameContainerWidth,
                    onGameClicked,
                    onCategoryAllClickListener ?: {}
                ) { onFocusSet(absoluteAdapterPosition, binding.root) }

                adapter.addLoadStateListener { loadState ->
                    // The list counts as empty when it holds nothing or only the loading item (view type 2)
                    val isItemEmpty = adapter.itemCount == 0 || adapter.itemCount == 1 &&
                            adapter.peek(0) != null && adapter.getItemViewType(0) == 2
                    // Animates the visibility changes but leaves the games list itself out of the
                    // transition.
                    TransitionManager.beginDelayedTransition(
                        binding.root,
                        AutoTransition().excludeTarget(binding.gamesList, true)
                    )
                    with(binding) {
                        title.setVisible(!isItemEmpty)
                        allClicker?.setVisible(!isItemEmpty)
                        gamesList.setVisible(!isItemEmpty)
                        // "Show all" appears only when the row has games and a category listener
                        // was supplied.
                        showAll?.setVisible(!isItemEmpty && onCategoryAllClickListener != null)
                    }
                    (loadState.refresh as? LoadState.Error)?.let { errorState ->
                        onErrorLoading(errorState.error)
                    }
                    (loadState.append as? LoadState.Error)?.let { errorState ->
                        onErrorLoading(errorState.error)
                    }
                }

                // Cancelling first keeps one active submission per holder when it is rebound.
                submitJob?.cancel()
                // submitData suspends while collecting, so it runs in the fragment scope until
                // cancelled or the scope ends.
                submitJob = fragmentScope.launch {
                    adapter.submitData(item.pagedData)
                }

                binding.gamesList.apply {
                    setAdapter(adapter)
                }

                binding.title.text = item.title

                binding.allClicker?.setOnClickListener(
                    CategoryAllClickListener(onCategoryAllClickListener, this)
                )
            }

            // Reverses bind's setup: detaches snapping, stops data submission and removes
            // listeners and decoration from the nested list.
            onViewRecycled {
                snapHelper.attachToRecyclerView(null)
                submitJob?.cancel()
                submitJob = null
                binding.gamesList.clearOnScrollListeners()
                if (binding.gamesList.itemDecorationCount > 0) {
                    binding.gamesList.removeItemDecorationAt(0)
                }
            }
        }
    }
}
