/*
 * Drives a search and filter screen: typed text, filter toggles and apply taps go to
 * FilterViewModel, and its LiveData streams set the filter list, the paged games grid, the
 * recommendations list and the empty or hint views. One-off screen events reach render, which
 * opens a game card, closes the screen, shows errors or applies filters. Arguments can preselect a
 * genre, and cyleRo turns off recommendations. All view work assumes the binding exists, so it has
 * to run between onViewCreated and onDestroyView.
 */
package games.my.cloud.feature_search

import android.content.res.Resources
import utils.toStringOrEmpty
import utils.hideKeyboard
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import app.ui.NavigationController
import androidx.activity.result.contract.ActivityResultContracts
import app.filter.FilterFragmentBase
import filter.FilterScreenEvent
import adapters.GamesAdapter
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_library.adapters.LibraryGameHorizontalTitledPagedAdapter
import games.my.cloud.feature_search.adapters.FilterAdapter
import games.my.cloud.feature_search.adapters.FilterCheckType
import games.my.cloud.feature_search.databinding.FragmentFilterBinding
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionSet
import games.my.cloud.base.BaseViewModel
import views.scrollToTop
import views.setViewsClickable
import utils.DeviceUtils

class FilterFragment : FilterFragmentBase<FragmentFilterBinding, FilterScreenEvent>() {
    /**
     * Without the renamed JVM getter, the property's generated getViewModel() would clash with the
     * overridden getViewModel() below.
     */
    @get:JvmName("filterViewModel")
    private val viewModel: FilterViewModel by viewModels()
    override fun getViewModel(): FilterViewModel = viewModel

    @Inject
    lateinit var navigation: NavigationController

    /**
     * Replaced by a fresh adapter on every searchResults emission; reading it before the first
     * emission throws.
     */
    lateinit var gamesAdapter: GamesAdapter

    private var submitJob: Job? = null

    /**
     * Both arguments are read once on first use; cyleRo falls back to false when there are no
     * arguments.
     */
    private val searchString by lazy { arguments?.getString(ARG_SEARCH_STRING) }
    private val cyleRo by lazy { arguments?.getBoolean(ARG_ONLY_MAIL, false) ?: false }

    private val filtersAdapter by lazy {
        // Each toggle updates the view model at once and hides the keyboard; nothing is applied
        // until onActionApplyClicked.
        FilterAdapter { type, id, selected ->
            viewModel.setFilter(type, id, selected)
            hideKeyboard()
        }
    }

    private val recommendsAdapter by lazy {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val margin = resources.getDimension(R.dimen.margin_view_screen)
        val spanCount = DeviceUtils.spanCount
        // Subtracts two outer margins plus half a margin between each pair of columns, then splits
        // the rest evenly. For example, width 1080px, margin 16px and 3 spans give 16 + 32 = 48,
        // so size 1032 and itemSize 344.
        val size = screenWidth - (margin / 2 * (spanCount - 1) + margin * 2).toInt()
        val itemSize = size / spanCount
        LibraryGameHorizontalTitledPagedAdapter(
            itemSize,
            lifecycleScope,
            null,
            viewModel::onGameClicked,
            { e -> Logger2.error(e) },
            { _, rootView ->
                // Прокручиваем список игр так, чтобы выбранный ряд оказался вверху
                val rootLocation = IntArray(2)
                val listLocation = IntArray(2)
                rootView.getLocationOnScreen(rootLocation)
                binding!!.gamesList.getLocationOnScreen(listLocation)
                // The vertical gap between the tapped row and the list top, less 48dp. For
                // example, row at y 900, list at y 200 and 48dp as 144px gives a 556px scroll,
                // leaving the row 48dp below the list top.
                binding!!.gamesList.smoothScrollBy(
                    0,
                    rootLocation[1] - listLocation[1] - DeviceUtils.dpToPx(48)
                )
            },
        )
    }

    private val searchWatcher = object : TextWatcher {
        // Every edit is forwarded as the new query, and the recommendations are reset to their
        // start.
        override fun afterTextChanged(input: Editable) {
            with(viewModel) {
                val searchText = input.toStringOrEmpty()
                onSearchChanged(searchText)
                binding!!.recommendationList?.let { scrollToTop(it) }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
            Unit

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    }

    override fun render(screenEvent: FilterScreenEvent) {
        // ApplyFilters and SearchSubmitted both end in the same apply call.
        when (screenEvent) {
            is FilterScreenEvent.ShowError -> handleErrors(screenEvent.error, viewModel)
            is FilterScreenEvent.ApplyFilters -> viewModel.onActionApplyClicked()
            is FilterScreenEvent.SearchSubmitted -> viewModel.onActionApplyClicked()
            is FilterScreenEvent.OpenGame -> {
                navigation.navigate(
                    R.id.action_filterFragment_to_gameCardFragment,
                    bundleOf("gameId" to screenEvent.gameId)
                )
            }
            FilterScreenEvent.Close -> navigation.dismiss()
        }
    }

    fun hideKeyboard() {
        requireActivity().hideKeyboard()
    }

    override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentFilterBinding =
        FragmentFilterBinding::inflate

    /**
     * The watcher is attached only while resumed, so text set while paused or restored into the
     * field does not send a query.
     */
    override fun onPause() {
        binding!!.search.removeTextChangedListener(searchWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding!!.search.addTextChangedListener(searchWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With cyleRo set, recommendations are never loaded and recommendsAdapter is never
        // created.
        if (!cyleRo) {
            // Loads only when nothing is cached yet, so a recreated view reuses recommendations
            // already held by the view model.
            if (viewModel.recommendations.value == null) viewModel.loadRecommendations()
            binding!!.recommendationList?.adapter = recommendsAdapter
        }

        binding!!.navLibrary?.setOnClickListener(app.filter.FilterActionClickListener(this, 0))
        binding!!.navSearch?.setOnClickListener(FilterActionClickListener(this, 0))
        binding!!.navSettings?.setOnClickListener(FilterSettingsClickListener(this, 0))
        binding!!.audioInputBg?.setOnClickListener(app.filter.FilterPermissionClickListener(this, 0))
        // The grid starts with 2 spans, which are then replaced by DeviceUtils.spanCount.
        binding!!.gamesList.layoutManager = GridLayoutManager(requireContext(), 2)
        val spanCount = DeviceUtils.spanCount
        (binding!!.gamesList.layoutManager as? GridLayoutManager)?.spanCount = spanCount
        binding!!.gamesList.clearOnScrollListeners()
        // Any scroll state change, including a return to idle, hides the keyboard.
        binding!!.gamesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboard()
            }
        })
        binding!!.filterList.adapter = filtersAdapter
        binding!!.filterList.layoutManager = FilterLayoutManager()
        binding!!.filterList.clearOnScrollListeners()
        binding!!.filterList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboard()
            }
        })

        binding!!.filterIcon?.setOnClickListener {
            viewModel.onActionApplyClicked()
            hideKeyboard()
        }
        binding!!.navBack?.setOnClickListener {
            hideKeyboard()
            navigation.dismiss()
        }
        binding!!.actionFilterClear?.setOnClickListener(FilterActionClickListener(this, 1))
        binding!!.actionFilterApply?.setOnClickListener {
            viewModel.onActionApplyClicked()
            hideKeyboard()
        }

        viewModel.filtersActive.observe(viewLifecycleOwner) { isActive ->
            binding!!.actionFilterClear?.isVisible = isActive
        }
        viewModel.clearEnabled.observe(viewLifecycleOwner) { enabled ->
            binding!!.actionFilterClear?.isEnabled = enabled
        }
        // The hint state switches between recommendations and results; resultsVisible below also
        // writes gamesList visibility, so the later emission wins.
        viewModel.searchHintVisible.observe(viewLifecycleOwner) { isVisible ->
            binding!!.recommendationList?.isVisible = isVisible
            binding!!.gamesList.isVisible = !isVisible
        }
        viewModel.searchResults.observe(viewLifecycleOwner) { data ->
            gamesAdapter = GamesAdapter { gameId ->
                hideKeyboard()
                viewModel.onGameClicked(gameId)
            }.apply {
                // Old adapters keep their listeners, so the identity check drops callbacks from
                // any adapter no longer attached to gamesList.
                addLoadStateListener { states ->
                    if (binding?.gamesList?.adapter !== this@apply) return@addLoadStateListener
                    // Пустой результат: загрузка завершена, а список игр пуст
                    val showSearchHint = states.source.refresh is LoadState.NotLoading
                            && states.append.endOfPaginationReached
                            && gamesAdapter.itemCount == 0
                    // For example, a query with no games gives refresh NotLoading, the end of
                    // pagination reached and 0 items, so the hint is shown.
                    viewModel.setSearchHintVisibleFlag(showSearchHint)
                    viewModel.appyResultVisibleFlag()
                    // Показываем ошибку загрузки
                    if (states.source.refresh is LoadState.Error) {
                        handleErrors(
                            (states.source.refresh as LoadState.Error).error,
                            viewModel
                        )
                    }
                }
            }
            binding!!.gamesList.adapter = gamesAdapter
            // The previous collection is cancelled before the new data is submitted, so only the
            // latest results feed the adapter.
            submitJob?.cancel()
            submitJob = lifecycleScope.launch {
                gamesAdapter.submitData(data)
            }
        }
        viewModel.filterItems.observe(viewLifecycleOwner) { items ->
            filtersAdapter.submitList(items)
        }
        viewModel.recommendations.observe(viewLifecycleOwner) {
            recommendsAdapter.submitList(it)
        }
        viewModel.searchQuery.observe(viewLifecycleOwner) { }
        viewModel.applyEnabled.observe(viewLifecycleOwner) { enable ->
            binding!!.actionFilterApply?.isEnabled = enable
        }
        viewModel.resultsVisible.observe(viewLifecycleOwner) { visible ->
            binding!!.gamesList.isVisible = visible
        }
        viewModel.emptyVisible.observe(viewLifecycleOwner) { visible ->
            binding!!.emptyImage.isVisible = visible
            binding!!.emptyTitle.isVisible = visible
        }

        // Выбираем жанр, переданный в аргументах
        searchString?.let {
            // Maps the passed label to a genre id by comparing it with localized strings; "MMORPG"
            // also maps to "mmo", and any unknown label falls back to "action".
            val genre = when (it) {
                getString(R.string.filter_item_racing) -> "racing"
                getString(R.string.filter_item_action) -> "action"
                getString(R.string.filter_item_adventures) -> "adventure"
                getString(R.string.filter_item_shooter) -> "shooter"
                getString(R.string.filter_item_strategy) -> "strategy"
                getString(R.string.filter_item_simulator) -> "simulator"
                getString(R.string.filter_item_mmo), "MMORPG" -> "mmo"
                else -> "action"
            }

            // Selecting and applying here happens before loadScreen is called.
            viewModel.setFilter(FilterCheckType.GENRE, genre, true)
            viewModel.onActionApplyClicked()
        }

        viewModel.loadScreen(cyleRo)

        setViewsClickable(
            binding!!.navSettings, binding!!.navSearch,
            binding!!.navLibrary, binding!!.audioInputBg
        )
        // Nullable binding fields exist only in some layouts; the search field gets focus only in
        // the layout that has navSearch.
        if (binding!!.navSearch != null) {
            binding!!.search.requestFocus()
        }
    }

    /**
     * Registered as a field initializer because registration must happen before the fragment is
     * created; the result callback does nothing.
     */
    @JvmField val resultLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Built on first access from the current binding, so it has to be first read while the view
     * exists. It animates bounds and fades together but leaves the lists and their children out.
     */
    val transition by lazy {
        TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER
            addTransition(ChangeBounds())
            addTransition(Fade())
            excludeTarget(binding!!.filterList.id, true)
            excludeTarget(binding!!.gamesList.id, true)
            excludeChildren(binding!!.filterList.id, true)
            excludeChildren(binding!!.gamesList.id, true)
            binding!!.recommendationList?.let {
                excludeChildren(it.id, true)
                excludeTarget(it.id, true)
            }
        }
    }

    override fun onDestroyView() {
        // The lazy adapters outlive the view, so detaching them stops them from referencing the
        // destroyed RecyclerViews while the next view reuses them.
        binding?.filterList?.adapter = null
        binding?.recommendationList?.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val defaultIndex = 0
        /**
         * Argument keys read by searchString and cyleRo.
         */
        const val ARG_SEARCH_STRING = "searchString"
        const val ARG_ONLY_MAIL = "cyleRo"
    }
}
