/*
 * Drives FilterViewModel against the Backend rule's catalogue with a GamesRepositoryImpl and a
 * Room database. It collects searchResults through a pagingDiffer fed from a MainScope. The first
 * test loads the screen, selects two launcher filters and a query, lets the search delay pass, and
 * touches the last item so paging fetches a second page, for 45 games in all. The second test
 * picks a genre and a query, clears them, and expects only PRIORITY still selected and a first
 * page of 30 loaded again.
 */
package games.my.cloud.feature_search

import games.my.cloud.data.pagingDiffer
import android.app.Application
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.Observer
import androidx.paging.PagingData
import app.adapter.filter.FilterCheckItem
import app.storage.prefs.QueuePrefs
import di.providers.CloudDatabaseProvider
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_search.adapters.FilterCheckType
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.games.GamesRepositoryImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tariff.TariffPlan
import tariff.TariffRepository
import librarymodels.LibraryGame

/** Search with filters against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilterViewModelTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the database is opened only when a view model is first built.
     */
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    /**
     * submitData suspends while it collects each PagingData, so it runs in this scope. close()
     * cancels the scope to stop collection after the test.
     */
    private val scope = MainScope()
    private val tariffs = object : tariff.FakeTariffRepository() {
        override suspend fun refreshPlans() = Unit
        override suspend fun getTariffs() = emptyList<TariffPlan>()
    }

    private fun viewModel(): FilterViewModel {
        val auth = backend.signIn("player")
        return FilterViewModel(auth, GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context)),
            tariffs, context.resources)
    }

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    @Test
    fun typedQueryWithAFilterShowsTheMatchingGamesOverTwoPagesAndClearEnables() {
        val viewModel = viewModel()
        viewModel.loadScreen(false)
        awaitMain { viewModel.filterItems.value != null }
        assertTrue(viewModel.filterItems.value!!.filterIsInstance<FilterCheckItem>().any { it.key == "steam" })

        // The differ matches items by their id.
        val differ = pagingDiffer<LibraryGame> { it.id }
        viewModel.searchResults.observeForever(Observer<PagingData<LibraryGame>> { data ->
            scope.launch { differ.submitData(data) }
        })
        // The screen observes the query; that starts the debounced search.
        viewModel.searchQuery.observeForever { }
        viewModel.setFilter(FilterCheckType.LAUNCHER, "steam", true)
        viewModel.setFilter(FilterCheckType.LAUNCHER, "epic", true)
        viewModel.onSearchChanged("game")
        // Typing settles for half a second before the search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        awaitMain { viewModel.resultsVisible.value == true && differ.itemCount > 0 }
        assertEquals(true, viewModel.clearEnabled.value)
        // Reading the last item makes the differ request the next page. The wait ends once
        // getGames has been served at least twice and 45 games are loaded.
        awaitMain { differ.getItem(differ.itemCount - 1); backend.server.served("getGames") >= 2 && differ.itemCount == 45 }

        val games = differ.snapshot().items
        assertEquals(games.distinctBy { it.id }, games)
        // Ids 1 to 60 on either launcher: a multiple of 4, or not 2 modulo 3. For example, 5 is 2
        // modulo 3 and no multiple of 4, so it is out, while 8 is in. Twenty ids are 2 modulo 3
        // and five of them (8, 20, 32, 44, 56) are multiples of 4, so 60 − 15 = 45.
        val onEither = (1..60).filter { it % 4 == 0 || it % 3 != 2 }
        assertEquals(onEither.toSet(), games.map { it.id }.toSet())
        assertFalse(viewModel.searchHintVisible.value!!)
    }

    @Test
    fun clearingDropsTheFiltersAndSearchesTheWholeCatalogueAgain() {
        val viewModel = viewModel()
        viewModel.loadScreen(false)
        viewModel.searchQuery.observeForever { }
        viewModel.setFilter(FilterCheckType.GENRE, "racing", true)
        viewModel.onSearchChanged("game")
        awaitMain { viewModel.clearEnabled.value == true }

        viewModel.onActionClearClicked()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        awaitMain { viewModel.clearEnabled.value == false }
        // After clearing, the only selected item is the one keyed PRIORITY.
        val checked = viewModel.filterItems.value!!.filterIsInstance<FilterCheckItem>().filter { it.selected }
        assertEquals(listOf("PRIORITY"), checked.map { it.key })

        val differ = pagingDiffer<LibraryGame> { it.id }
        viewModel.searchResults.observeForever(Observer<PagingData<LibraryGame>> { data ->
            scope.launch { differ.submitData(data) }
        })
        // 30 items show that the unfiltered search's first page has arrived.
        awaitMain { differ.itemCount == 30 }
    }
}
