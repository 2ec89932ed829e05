/*
 * Checks the games repository end to end: paged catalogue and search flows shown through a paging
 * differ, the caching of shown games in the local database, and the launch queue when servers are
 * full. Each paging test collects its flow in a MainScope whose exception handler stores failures
 * in errors. It also tracks the latest refresh load state, so awaitMain can wait for a load to
 * finish. The scope and the database are closed after every test.
 */
package games.my.cloud.data

import android.app.Application
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.LoadState
import app.storage.prefs.QueuePrefs
import gamedata.GameItem
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.games.GamesRepositoryImpl
import games.my.cloud.repositories.games.QueueStatus
import games.my.cloud.repositories.games.SortType
import di.providers.CloudDatabaseProvider
import domain.QueueResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import androidx.paging.PagingData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The catalogue, search and launch queue against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamesRepositoryTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opened on first use, by the repository or by a test.
     */
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    private val errors = mutableListOf<Throwable>()
    /**
     * Failures in the launched collectors land in errors instead of escaping, so a test can assert
     * that the list is empty.
     */
    private val scope = MainScope() + CoroutineExceptionHandler { _, e -> errors += e }
    /**
     * Written by the differ's load-state listener and read by the awaitMain conditions.
     */
    private var refresh: LoadState? = null

    /**
     * Each call signs in as player again and builds a new repository with queue preferences from
     * the app context.
     */
    private fun repository() =
        GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn("player"), QueuePrefs(context))

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    private fun show(flow: Flow<PagingData<GameItem>>): AsyncPagingDataDiffer<GameItem> {
        val differ = pagingDiffer<GameItem> { it.gameId }
        differ.addLoadStateListener { refresh = it.refresh }
        scope.launch { flow.collectLatest { differ.submitData(it) } }
        return differ
    }

    @Test
    fun newGamesListThenRefreshLoadsAgainWithAFreshSource() {
        val differ = show(runBlocking { repository().getGamesPaged(GameCategoryType.New, 10) })
        // All 30 items come from a single getGames call.
        awaitMain { differ.itemCount == 30 }
        assertEquals(1, backend.server.served("getGames"))

        // refresh() invalidates the source, so the reload needs a second getGames call.
        differ.refresh()
        // Waiting for either an error or both a second call and a NotLoading refresh keeps a
        // failed reload from hanging the wait.
        awaitMain { errors.isNotEmpty() || (backend.server.served("getGames") == 2 && refresh is LoadState.NotLoading) }
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(30, differ.itemCount)
        // The games shown were cached with their launchers.
        val first = differ.snapshot().items.first()
        // The game cached under the first item's id has that item's title as its name.
        assertEquals(first.title, runBlocking { database.gamesDao().getGame(first.gameId) }.game.name)
    }

    @Test
    fun searchAsksForOnlyFreeGamesOfTheChosenGenre() {
        val differ = show(runBlocking {
            // An empty query, two flags, the racing genre, a page size of 10 and alphabetical
            // sort.
            repository().searchGames("", true, false, listOf("racing"), null, 10, SortType.ALPHA)
        })
        awaitMain { refresh is LoadState.NotLoading && differ.itemCount > 0 }
        val items = differ.snapshot().items
        // The free games are the ones whose id divides by 3, like game 3 used for sessions in
        // these tests.
        assertTrue(items.all { it.genre == "racing" && it.gameId % 3 == 0 })
        // ALPHA gives the items sorted by title.
        assertEquals(items.sortedBy { it.title }, items)
    }

    @Test
    fun fullServersQueueTheLaunchUntilAPlaceFrees() = runBlocking {
        val repository = repository()
        // Each call takes a place, so the eleventh session leaves the servers full.
        repeat(11) { repository.getLauncherStartData(3) } // eleven sessions on ten places
        // The queue position counts down by one on each repeat check: 2, then 1, then ALLOWED at
        // 0.
        assertEquals(QueueResult(QueueStatus.DENIED, 2), repository.getInitQueueData(30))
        assertEquals(QueueResult(QueueStatus.DENIED, 1), repository.getRepeatQueueData())
        assertEquals(QueueResult(QueueStatus.ALLOWED, 0), repository.getRepeatQueueData())
    }
}
