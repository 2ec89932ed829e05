/*
 * Shows one game category as a paged grid, with the category taken from the fragment arguments. In
 * onViewCreated the view model's paged flow for that category is collected and each page set is
 * submitted to the games adapter, which sits behind a load-state footer inside a concat adapter. A
 * load-state listener, attached only between onResume and onPause, reports refresh and append
 * errors and toggles the loading bar. render handles view-model states: it reports errors, opens
 * the game card for a clicked game, and retries failed page loads.
 */
package games.my.cloud.feature_library.category

import adapters.GamesAdapter
import adapters.LoadStateFooterAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import utils.DeviceUtils
import views.setVisible
import games.my.cloud.R
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_library.databinding.FragmentLibraryCategoryBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.library.HiltCategoryFragment
import library.LibraryState
import games.my.cloud.base.BaseViewModel
import app.ui.NavigationController

class LibraryCategoryFragment : HiltCategoryFragment<FragmentLibraryCategoryBinding, LibraryState>() {
    private val viewModel: LibraryCategoryViewModel by viewModels()

    override fun getViewModel(): BaseViewModel<LibraryState> = viewModel

    @Inject
    internal lateinit var navigation: NavigationController
    /**
     * Resolved on first use, which is in onViewCreated; the non-null assertion throws if the
     * arguments lack a "categoryType" parcelable.
     */
    private val categoryType by lazy {
        requireArguments().getParcelable<GameCategoryType>("categoryType")!!
    }

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentLibraryCategoryBinding =
        FragmentLibraryCategoryBinding::inflate

    /**
     * Lazy, so it is built once per fragment instance and survives view recreation; game clicks
     * are forwarded to the view model's onGameClicked.
     */
    private val gamesAdapter by lazy {
        GamesAdapter(
            gameClickedBlock = viewModel::onGameClicked
        )
    }

    /**
     * Retry re-runs whichever page load last failed; Loading needs no action here because the
     * load-state listener drives the loading bar.
     */
    override fun render(screenEvent: LibraryState) {
        when (val event = screenEvent) {
            is LibraryState.Error -> {
                handleErrors(throwable = event.error, viewModel)
            }

            is LibraryState.GameClicked -> navigation.navigate(
                R.id.action_libraryCategoryFragment_to_gameCardFragment,
                bundleOf(
                    "gameId" to event.gameId,
                )
            )

            is LibraryState.Retry -> {
                gamesAdapter.retry()
            }

            LibraryState.Loading -> Unit
        }
    }

    /**
     * Only a refresh shows the full-screen loading bar, while append progress is left to the
     * footer; binding is asserted non-null because the listener is registered only while the
     * fragment is resumed.
     */
    private val loadStateListener = { loadState: CombinedLoadStates ->
        (loadState.refresh as? LoadState.Error)?.let {
            handleErrors(throwable = it.error, viewModel)
        }
        (loadState.append as? LoadState.Error)?.let {
            handleErrors(throwable = it.error, viewModel)
        }
        binding!!.loadingBar.setVisible(loadState.refresh is LoadState.Loading)
    }

    /**
     * Removing the listener on pause mirrors adding it on resume, so it is registered at most
     * once.
     */
    override fun onPause() {
        gamesAdapter.removeLoadStateListener(loadStateListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        gamesAdapter.addLoadStateListener(loadStateListener)
    }

    /**
     * The footer reflects the adapter's append load state.
     */
    private val concatAdapter by lazy {
        gamesAdapter.withLoadStateFooter(LoadStateFooterAdapter())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For example, a game item (view type 0) fills one column, while the footer fills two;
        // these sizes stay fixed even after the span count is replaced below.
        val layoutManager = GridLayoutManager(requireContext(), 2).apply {
            // Game items take one span, every other view type takes two
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (concatAdapter.getItemViewType(position)) {
                        0 -> 1
                        else -> 2
                    }
                }
            }
        }

        binding!!.gamesList.layoutManager = layoutManager
        // The grid is created with two spans, and this device-dependent count then replaces that
        // value.
        val spanCount = DeviceUtils.spanCount
        (binding!!.gamesList.layoutManager as? GridLayoutManager)?.spanCount = spanCount
        binding!!.gamesList.adapter = concatAdapter

        val resources = viewModel.resources
        // Genre names outside the listed set leave the title empty.
        binding!!.title.text = when (categoryType) {
            is GameCategoryType.Genre -> when ((categoryType as GameCategoryType.Genre).name) {
                "shooter" -> resources.getString(R.string.library_category_shooter)
                "strategy" -> resources.getString(R.string.library_category_strategy)
                "mmo" -> resources.getString(R.string.library_category_mmo)
                "adventure" -> resources.getString(R.string.library_category_adventures)
                "racing" -> resources.getString(R.string.library_category_racing)
                "action" -> resources.getString(R.string.library_category_action)
                "simulator" -> resources.getString(R.string.library_category_simulator)
                else -> ""
            }

            is GameCategoryType.New -> resources.getString(R.string.library_category_new)
            is GameCategoryType.Recent -> resources.getString(R.string.library_category_recent)
            is GameCategoryType.Recommends -> resources.getString(R.string.library_category_recommend)
        }

        binding!!.navBack.setOnClickListener {
            // Dismissal runs through launchCatching, so a failure there is caught rather than
            // crashing the click handler.
            viewModel.launchCatching {
                navigation.dismiss()
            }
        }

        // The collection runs in the view lifecycle's scope, so it is cancelled when the
        // fragment's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getGamesPagedData(categoryType).collect {
                gamesAdapter.submitData(it)
            }
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to keep it from holding on to the
        // destroyed RecyclerView.
        binding?.gamesList?.adapter = null
        super.onDestroyView()
    }
}
