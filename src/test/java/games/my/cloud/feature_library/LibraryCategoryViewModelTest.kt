/*
 * Pages a category's games from LibraryCategoryViewModel into a test paging differ collected on
 * MainScope, then checks that a game click refreshes the plans and posts GameClicked. The tariff
 * fake counts refreshPlans calls in refreshed, which is how the refresh is observed. close()
 * cancels the scope before closing the database, so no collection is still running when the
 * database shuts.
 */
package games.my.cloud.feature_library

import games.my.cloud.data.pagingDiffer
import android.app.Application
import app.storage.prefs.QueuePrefs
import di.providers.CloudDatabaseProvider
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_library.category.LibraryCategoryViewModel
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.games.GamesRepositoryImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import library.LibraryState
import librarymodels.LibraryGame
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tariff.TariffPlan
import tariff.TariffRepository

/** The category grid: its games paged from the stand-in, and a click on one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryCategoryViewModelTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    private val scope = MainScope()
    private var refreshed = 0
    private val tariffs = object : tariff.FakeTariffRepository() {
        override suspend fun refreshPlans() { refreshed++ }
        override suspend fun getTariffs() = emptyList<TariffPlan>()
    }

    private fun viewModel() = LibraryCategoryViewModel(
        GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn("player"), QueuePrefs(context)),
        tariffs, context.resources
    )

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    @Test
    fun gridPagesTheCategoryAndAClickOpensTheGameAfterARefresh() {
        val viewModel = viewModel()
        // getGamesPagedData is a suspend function, so runBlocking obtains the flow, and at that
        // point the item state must still be Loading.
        val flow = runBlocking { viewModel.getGamesPagedData(GameCategoryType.New) }
        assertEquals(LibraryState.Loading, viewModel.item)
        val differ = pagingDiffer<LibraryGame> { it.id }
        // collectLatest cancels the differ's work on an older PagingData as soon as a newer one
        // arrives.
        scope.launch { flow.collectLatest { differ.submitData(it) } }
        awaitMain { differ.itemCount > 0 }
        // Reading the last loaded row pulls the next page.
        awaitMain { differ.getItem(differ.itemCount - 1); differ.itemCount == 60 }
        // Sixty rows whose ids form exactly the set 1 to 60 show that the pages join with no gap
        // and no repeat.
        val games = differ.snapshot().items
        assertEquals((1..60).toSet(), games.map { it.id }.toSet())

        viewModel.onGameClicked(games.first().id)
        // The click event is posted asynchronously, so the test waits for liveData. refreshed == 1
        // then shows exactly one plan refresh for the click.
        awaitMain { viewModel.liveData.value != null }
        assertEquals(LibraryState.GameClicked(games.first().id), viewModel.liveData.value)
        assertEquals(1, refreshed)
    }
}
