/*
 * Backs a game search screen where a text query and a set of checkbox filters (features, genres,
 * launchers and one sort order) together drive a paged search. All filter state lives in
 * selectedFilters, a map from item key to its FilterCheckType name. loadScreen rebuilds the
 * checkbox list from that map, setFilter edits it, and searchGames reads it to build the
 * repository query. Typed text passes through _searchQuery and is debounced before searchGames
 * swaps the paged source feeding searchResults. Results show only once loadScreen has set
 * initialized, and the UI flags are plain LiveData recomputed from the same map and query.
 */
package games.my.cloud.feature_search

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.paging.cachedIn
import androidx.paging.map

import androidx.lifecycle.viewModelScope

import tariff.TariffRepository

import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.feature_library.toViewPagingData
import games.my.cloud.feature_search.adapters.FilterCheckType
import games.my.cloud.repositories.games.SortType

import kotlinx.coroutines.flow.MutableStateFlow

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import filter.FilterScreenEvent

import app.adapter.filter.FilterCheckItem
import app.adapter.filter.FilterTitleItem

import app.auth.di.AuthRepository

import adapter.AdapterItem

import gamedata.GamesRepository

import app.ui.listeners.GamesPagedTitled

import librarymodels.LibraryGame

import androidx.paging.PagingData

class FilterViewModel(
    private val authRepository: AuthRepository,
    private val gamesRepository: GamesRepository,
    private val tariffRepository: TariffRepository,
    private val resources: Resources,
) : BaseViewModel<FilterScreenEvent>() {
    /**
     * Any failure inside launchCatching reaches the screen as a ShowError event; setValue requires
     * the main thread, so this handler must be invoked there.
     */
    override val errorHandler: (Throwable) -> Unit = {
        liveData.setValue(FilterScreenEvent.ShowError(it))
    }

    /**
     * Set only after loadScreen has published the filter list; until then searchGames and
     * appyResultVisibleFlag keep the results hidden.
     */
    var initialized = false

    /**
     * Maps each selected item key to its FilterCheckType name, so one map holds every kind of
     * filter and a key must be unique across kinds. The sort branch of setFilter and
     * onActionClearClicked leave exactly one sort entry, so size > 1 means something beyond the
     * sort is chosen; PRIORITY is present from the start.
     */
    private val selectedFilters = hashMapOf<String, String>(
        SortType.PRIORITY.name to FilterCheckType.SORT.name,
    )

    private val _filterItems = MutableLiveData<List<AdapterItem>>()
    val filterItems: LiveData<List<AdapterItem>> = _filterItems

    private val _premium = MutableLiveData(false)
    val premium: LiveData<Boolean> = _premium

    private val _clearEnabled = MutableLiveData(false)
    val clearEnabled: LiveData<Boolean> = _clearEnabled

    private val _searchHintVisible = MutableLiveData(true)
    val searchHintVisible: LiveData<Boolean> = _searchHintVisible

    private val _applyEnabled = MutableLiveData(true)
    val applyEnabled: LiveData<Boolean> = _applyEnabled

    private val _filtersActive = MutableLiveData(false)
    val filtersActive: LiveData<Boolean> = _filtersActive

    /**
     * A mediator lets each new search detach the previous paged source and attach its own while
     * observers stay subscribed to the same LiveData.
     */
    private val _searchResults = MediatorLiveData<PagingData<LibraryGame>>()
    val searchResults: LiveData<PagingData<LibraryGame>> = _searchResults

    /**
     * The current search's source and Job, kept so the next searchGames call can detach and cancel
     * them.
     */
    private var searchSource: LiveData<PagingData<LibraryGame>>? = null
    private var searchJob: Job? = null

    private val _recommendations = MutableLiveData<List<AdapterItem>>()
    val recommendations: LiveData<List<AdapterItem>> = _recommendations

    private val _resultsVisible = MutableLiveData<Boolean>()
    val resultsVisible: LiveData<Boolean> = _resultsVisible

    private val _emptyVisible = MutableLiveData(false)
    val emptyVisible: LiveData<Boolean> = _emptyVisible

    /**
     * Holds the raw text at once, and updateClearEnabled reads it without debounce; it starts as
     * null, so nothing is searched until the first emit, and as a StateFlow it skips an emit equal
     * to its current value.
     */
    private val _searchQuery = MutableStateFlow<String?>(null)

    /**
     * Searches run only while this LiveData has an active observer, since asLiveData collects only
     * then. A search starts 500 ms after the last change, so quick typing triggers one search for
     * the final text.
     */
    @OptIn(FlowPreview::class)
    val searchQuery: LiveData<String?> = _searchQuery
        .filter { it != null }
        .debounce(500L)
        .onEach { searchGames(it) }
        .asLiveData(viewModelScope.coroutineContext)

    /**
     * Returns a one-element list: the recommended category's paged games wrapped with a header
     * title, plus a "show all" title formatted from the same category name.
     */
    private suspend fun getRecommendations(): List<AdapterItem> {
        val type = GameCategoryType.Recommends
        val headerTitle = resources.getString(R.string.library_category_recommend)
        val recommendations = gamesRepository.getGamesPaged(type, 3)
        return GamesPagedTitled(
            category = type, title = headerTitle,
            pagedData = recommendations.toViewPagingData(
                scope = viewModelScope,
                resources = resources,
                category = type,
                title = resources.getString(
                    R.string.library_category_show_all_format,
                    resources.getString(R.string.library_category_recommend)
                )
            )
        ).let { listOf(it) }
    }

    /**
     * Example: with {PRIORITY→SORT, racing→GENRE, steam→LAUNCHER, free→FREE}, the search uses
     * genres [racing], launchers [steam], sort PRIORITY, onlyFree true and onlyGamepadSupport
     * false. A null query is passed on as is.
     */
    private suspend fun searchGames(query: String?) {
        item = FilterScreenEvent.SearchSubmitted(query)

        // The hint is hidden once a non-empty query is submitted; an empty or null query leaves it
        // as it was.
        if (!query.isNullOrEmpty()) {
            _searchHintVisible.value = false
        }

        val categories = selectedFilters.filter { it.value == FilterCheckType.GENRE.name }.keys.toList()
        val launchers = selectedFilters.filter { it.value == FilterCheckType.LAUNCHER.name }.keys.toList()
        val sorts = selectedFilters.filter { it.value == FilterCheckType.SORT.name }.keys.toList()
        // Falls back to PRIORITY if no sort is selected; every SORT key must be a SortType name,
        // because SortType.valueOf below throws otherwise.
        val sort = sorts.firstOrNull() ?: SortType.PRIORITY.name
        val free = selectedFilters.containsValue(FilterCheckType.FREE.name)
        val gamepadOnly = selectedFilters.containsValue(FilterCheckType.GAMEPAD_ONLY.name)

        // The old source must be removed before the new one is added, or both would write to
        // _searchResults and pages of an outdated query could overwrite the new ones.
        searchSource?.let { _searchResults.removeSource(it) }
        searchJob?.cancel()
        // A child of the ViewModel's job: cancelling it stops the previous search's cachedIn
        // scope, and clearing the ViewModel cancels it too.
        val job = Job(viewModelScope.coroutineContext[Job])
        searchJob = job

        val flow = gamesRepository.searchGames(
            search = query,
            onlyFree = free,
            onlyGamepadSupport = gamepadOnly,
            genres = categories,
            launchers = launchers,
            pageSize = 10,
            sort = SortType.valueOf(sort)
        )
            .map {
                // Re-evaluated as each new PagingData arrives, so the clear button reflects the
                // filters and query in force when results come in.
                updateClearEnabled()

                it.map { gameItem ->
                    // преобразуем GameItem в LibraryGame
                    LibraryGame(
                        id = gameItem.gameId,
                        cover = gameItem.imageUrl,
                        title = gameItem.title,
                        shortDescription = gameItem.genre
                    )
                }
            }
            .cachedIn(CoroutineScope(viewModelScope.coroutineContext + job))
            .asLiveData(viewModelScope.coroutineContext)
        searchSource = flow

        // Shows the results area only after loadScreen has finished; appyResultVisibleFlag can
        // still hide it later through the hint flag.
        _resultsVisible.value = _applyEnabled.value == true && initialized
        _searchResults.addSource(flow) { _searchResults.value = it }
    }

    /**
     * Example: with only the default sort selected and an empty query, the button is off; typing
     * "gta" or ticking one genre turns it on, provided apply is enabled.
     */
    fun updateClearEnabled() {
        _clearEnabled.value =
            _applyEnabled.value == true &&
                (selectedFilters.size > 1 || !_searchQuery.value.isNullOrEmpty())
    }

    /**
     * Builds the list in section order (features, genres, launchers, sort), marking each item
     * selected when its key is in selectedFilters. It also publishes whether the user is logged in
     * as premium.
     */
    internal fun loadScreen(cyleRo: Boolean) {
        launchCatching {
            _premium.value = authRepository.isLoggedIn()

            val filterItems = arrayListOf<AdapterItem>()

            filterItems.add(FilterTitleItem(title = resources.getString(R.string.filter_type_feature)))
            filterItems.add(
                FilterCheckItem(
                    key = "free",
                    type = FilterCheckType.FREE,
                    name = resources.getString(R.string.filter_item_free),
                    selected = "free" in selectedFilters,
                )
            )
            filterItems.add(
                FilterCheckItem(
                    key = "gamepad_only",
                    type = FilterCheckType.GAMEPAD_ONLY,
                    name = resources.getString(R.string.filter_item_gamepad_only),
                    selected = "gamepad_only" in selectedFilters,
                )
            )

            filterItems.add(FilterTitleItem(title = resources.getString(R.string.filter_type_genre)))
            FilterCheckType.GENRE.let { type ->
                filterItems.add(FilterCheckItem(key = "racing", type = type, name = resources.getString(R.string.filter_item_racing), selected = "racing" in selectedFilters))
                filterItems.add(FilterCheckItem(key = "action", type = type, name = resources.getString(R.string.filter_item_action), selected = "action" in selectedFilters))
                filterItems.add(FilterCheckItem(key = "shooter", type = type, name = resources.getString(R.string.filter_item_shooter), selected = "shooter" in selectedFilters))
                filterItems.add(FilterCheckItem(key = "adventure", type = type, name = resources.getString(R.string.filter_item_adventures), selected = "adventure" in selectedFilters))
                filterItems.add(FilterCheckItem(key = "simulator", type = type, name = resources.getString(R.string.filter_item_simulator), selected = "simulator" in selectedFilters))
                filterItems.add(FilterCheckItem(key = "strategy", type = type, name = resources.getString(R.string.filter_item_strategy), selected = "strategy" in selectedFilters))
                filterItems.add(FilterCheckItem(key = "mmo", type = type, name = resources.getString(R.string.filter_item_mmo), selected = "mmo" in selectedFilters))
            }

            filterItems.add(FilterTitleItem(title = resources.getString(R.string.filter_type_launcher)))
            FilterCheckType.LAUNCHER.let { type ->
                filterItems.add(FilterCheckItem(key = "steam", type = type, name = resources.getString(R.string.filter_item_steam), selected = "steam" in selectedFilters))
                // Selected before the mailru item is created so that the item shows as checked;
                // setFilter for a launcher does not call loadScreen, so this does not recurse.
                if (cyleRo) {
                    setFilter(type, "mailru", true)
                }
                filterItems.add(FilterCheckItem(key = "mailru", type = type, name = resources.getString(R.string.filter_item_mail_ru), selected = "mailru" in selectedFilters))
            }

            filterItems.add(FilterTitleItem(title = resources.getString(R.string.filter_type_sort)))
            FilterCheckType.SORT.let { type ->
                filterItems.add(FilterCheckItem(key = SortType.PRIORITY.name, type = type, name = resources.getString(R.string.filter_item_sort_default), selected = SortType.PRIORITY.name in selectedFilters))
                filterItems.add(FilterCheckItem(key = SortType.NEW.name, type = type, name = resources.getString(R.string.filter_item_sort_date), selected = SortType.NEW.name in selectedFilters))
                filterItems.add(FilterCheckItem(key = SortType.ALPHA.name, type = type, name = resources.getString(R.string.filter_item_sort_abc), selected = SortType.ALPHA.name in selectedFilters))
                filterItems.add(FilterCheckItem(key = SortType.ALPHA_DESC.name, type = type, name = resources.getString(R.string.filter_item_sort_cba), selected = SortType.ALPHA_DESC.name in selectedFilters))
            }

            _filterItems.value = filterItems
            // Set only after the list is published, so a search started earlier keeps the results
            // hidden.
            initialized = true

            // With cyleRo, the mailru filter is applied at once without waiting for the user.
            if (cyleRo) {
                onActionApplyClicked()
            }
        }
    }

    /**
     * Reruns the search with the last debounced query (null if none has passed the debounce yet)
     * and the current filters. Ticking or unticking filters does not search by itself until this
     * is called.
     */
    fun onActionApplyClicked() {
        launchCatching {
            item = FilterScreenEvent.ApplyFilters
            searchGames(searchQuery.value)
            _applyEnabled.value = true
        }
    }

    internal fun setFilter(type: FilterCheckType, key: String, selected: Boolean) {
        // All four sort keys are removed first so exactly one sort stays selected, and unticking
        // the current sort falls back to PRIORITY rather than leaving none. The list is then
        // rebuilt so the other sort checkboxes show as unchecked.
        if (type == FilterCheckType.SORT) {
            // explicitly unselect all other sort types
            selectedFilters.remove(SortType.PRIORITY.name)
            selectedFilters.remove(SortType.ALPHA_DESC.name)
            selectedFilters.remove(SortType.ALPHA.name)
            selectedFilters.remove(SortType.NEW.name)

            if (selected) {
                selectedFilters[key] = type.name
            } else {
                // select default if previidusly selected one is unselected
                selectedFilters[SortType.PRIORITY.name] = type.name
            }

            // update sort filters
            loadScreen(false)
        } else {
            if (selected) {
                selectedFilters[key] = type.name
            } else {
                selectedFilters.remove(key)
            }
        }

        // Example: {PRIORITY, racing} gives size 2 and marks filters active; choosing NEW in place
        // of PRIORITY leaves size 1 and does not.
        _filtersActive.postValue(selectedFilters.size > 1)
        updateClearEnabled()
    }

    /**
     * Recommendations load only when no filter beyond the default PRIORITY sort is set, or the map
     * is empty. A non-default sort alone also skips them, since the single key is then not
     * PRIORITY.
     */
    internal fun loadRecommendations() {
        launchCatching {
            if (
                (selectedFilters.size == 1 && selectedFilters.containsKey(SortType.PRIORITY.name)) ||
                selectedFilters.size == 0
            ) {
                _recommendations.value = getRecommendations()
            }
        }
    }

    /**
     * Resets to the starting state: only the PRIORITY sort, an empty query, the clear button off
     * (size 1 and empty text), and an unchecked list rebuilt by loadScreen.
     */
    fun onActionClearClicked() {
        launchCatching {
            item = null

            selectedFilters.clear()
            selectedFilters.put(SortType.PRIORITY.name, FilterCheckType.SORT.name)

            // An empty string is emitted rather than null, so the null filter on
            // searchQuery lets it through and a search with an empty query runs.
            _searchQuery.emit("")

            updateClearEnabled()

            loadScreen(false)
        }
    }

    /**
     * The flow's value changes at once, so updateClearEnabled sees the new text, while the search
     * itself waits for the debounce on searchQuery.
     */
    internal fun onSearchChanged(text: String) {
        launchCatching {
            _filtersActive.postValue(selectedFilters.size > 1)
            _searchQuery.emit(text)

            updateClearEnabled()
        }
    }

    /** Set from the results' load state: true when a finished search found no game. */
    fun setSearchHintVisibleFlag(visible: Boolean) {
        // The hint and the empty state always take the same value.
        _searchHintVisible.value = visible
        _emptyVisible.value = visible
    }

    /** The results show unless the search found nothing, under the same rule as searchGames. */
    fun appyResultVisibleFlag() {
        // Example: after a search that found nothing, the hint flag is true and the results stay
        // hidden whatever the apply and initialized flags say.
        _resultsVisible.value = _searchHintVisible.value != true && _applyEnabled.value == true && initialized
    }

    fun onGameClicked(gameId: Int) {
        launchCatching {
            // Plans are refreshed only for a logged-in user without access, through
            // launchNoCatching. The OpenGame event is posted whether or not access is granted.
            if (authRepository.isLoggedIn() && !tariffRepository.checkAccess()) {
                launchNoCatching {
                    tariffRepository.refreshPlans()
                }
            }

            liveData.postValue(FilterScreenEvent.OpenGame(gameId))
        }
    }
}
