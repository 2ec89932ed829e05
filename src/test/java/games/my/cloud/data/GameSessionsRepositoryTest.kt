/*
 * Checks that session history comes back newest first through paging. The repository's flow is fed
 * into a paging differ, and the paging source is also driven directly with refresh and append
 * parameters. Sessions are created by starting a launcher again and again, and their ids rise from
 * 1_000_001 in start order, so the newest session has the highest id.
 */
package games.my.cloud.data

import android.app.Application
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import domain.GameSession
import games.my.cloud.repositories.game_sessions.GameSessionsPagingSource
import games.my.cloud.repositories.game_sessions.GameSessionsRepositoryImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Session history, paged from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameSessionsRepositoryTest {
    @get:Rule val backend = Backend()

    /**
     * Signs in as player, starts count sessions and returns the access token. Later sign-ins as
     * player in the same test see these sessions.
     */
    private fun playSessions(count: Int): String = runBlocking {
        val auth = backend.signIn("player")
        val token = auth.getAccessTokenForLoggedIn()
        repeat(count) { backend.api.startLauncher(token, 3) } // game 3 is free to play
        token
    }

    @Test
    fun historyListsEverySessionNewestFirstAcrossPages() {
        playSessions(35)
        val auth = backend.signIn("player")
        val repository = GameSessionsRepositoryImpl(backend.api, auth)
        // Rows are matched by session id.
        val differ = pagingDiffer<GameSession> { it.id }
        val scope = MainScope()
        scope.launch { repository.getGameSessionsPaged(10).collectLatest { differ.submitData(it) } }
        // Waits for the first load, which brings at least 30 items at a page size of 10.
        awaitMain { differ.itemCount >= 30 }
        // Reaching the end of the first load asks for the next page.
        differ.getItem(differ.itemCount - 1)
        // 35 sessions are 30 from the first load plus 5 from the appended page.
        awaitMain { differ.itemCount == 35 }
        // Stops the collector so the MainScope doesn't outlive the test.
        scope.cancel()
        val ids = differ.snapshot().items.map { it.id!!.toLong() }
        // Newest first, from 1_000_035 down to 1_000_001, with none missing or repeated across the
        // page boundary.
        assertEquals((1_000_035L downTo 1_000_001L).toList(), ids)
        // Each item also carries its game's name.
        assertEquals("Game V3", differ.snapshot().items.first().name)
    }

    @Test
    fun pageAfterTheThreePageFirstLoadStartsWhereItEnded() = runBlocking {
        val token = playSessions(45)
        val source = GameSessionsPagingSource(backend.api, token)
        // Paging's first load asks for three pages' worth (pageSize 10, loadSize 30).
        val first = source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page
        // Append uses the first page's next key with a load size of 10.
        val second = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(30, first.data.size)
        assertEquals(10, second.data.size)
        // No id appears in both pages, so the next key skips all 30 items of the first load and
        // not just one page of 10.
        assertEquals(emptySet<String?>(), first.data.map { it.id }.intersect(second.data.map { it.id }.toSet()))
        // With 45 sessions the first load holds 1_000_045 down to 1_000_016, so the next page runs
        // from 1_000_015 down to 1_000_006.
        assertEquals((1_000_015L downTo 1_000_006L).toList(), second.data.map { it.id!!.toLong() })
    }

    @Test
    fun aRefreshInsideTheFirstLoadReloadsTheSameItems() = runBlocking {
        val source = GameSessionsPagingSource(backend.api, playSessions(45))
        val first = source.load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page
        // The anchor position is 12, inside the 30-item first page, with a page size of 10 and no
        // leading placeholders.
        val state = PagingState(listOf(first), 12, PagingConfig(10), 0)
        val key = source.getRefreshKey(state)
        val again = source.load(PagingSource.LoadParams.Refresh(key, 30, false)) as PagingSource.LoadResult.Page
        // The key derived from position 12 reloads the same 30 ids in the same order.
        assertEquals(first.data.map { it.id }, again.data.map { it.id })
    }
}
