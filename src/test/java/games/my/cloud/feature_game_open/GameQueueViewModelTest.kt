/*
 * Runs the queue view model twice against one Backend, first while the server has room and then
 * after it is full. A local helper builds a repository per login over a shared database. The user
 * fake passes every check. The first model must reach Started at position 0. The second gets a
 * place but no launch state.
 */
package games.my.cloud.feature_game_open

import android.app.Application
import app.storage.prefs.QueuePrefs
import di.providers.CloudDatabaseProvider
import domain.RegTerm
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.queue.GameQueueViewModel
import games.my.cloud.repositories.games.GamesRepositoryImpl
import kotlinx.coroutines.runBlocking
import launch.LaunchState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import user.UserRepository

/** The queue screen's view model joining the launch queue on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameQueueViewModelTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()

    private val user = object : user.FakeUserRepository() {
        override suspend fun checkGeo() = true
        override suspend fun isUserRegistered() = true
        override suspend fun loadUser() = Unit
        override suspend fun registerUser(withNewsletters: Boolean) = Unit
        override suspend fun getRegTerms() = emptyList<RegTerm>()
        override suspend fun isPaidPlan() = true
    }

    @Test
    fun aFullServerShowsThePlaceAndAFreeOneStartsTheGame() {
        val database = CloudDatabaseProvider.provideCloudDatabase(context)
        // Each call signs in the login anew and builds a fresh repository over the same database
        // and prefs.
        fun games(login: String) =
            GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn(login), QueuePrefs(context))

        val free = GameQueueViewModel(games("first"), user)
        free.startObserveQueue(30)
        awaitMain { free.liveData.value is LaunchState.Started }
        assertEquals(0, free.queuePosition.value)

        // The extra sessions are added only after the first model has started, so they cannot
        // affect its result.
        runBlocking { repeat(10) { games("player").getLauncherStartData(3) } } // eleven sessions on ten places
        val queued = GameQueueViewModel(games("second"), user)
        queued.startObserveQueue(30)
        // Waits for any place at all, then asserts its value.
        awaitMain { queued.queuePosition.value != null }
        assertEquals(2, queued.queuePosition.value)
        // A queued player has a place but no launch state yet.
        assertNull(queued.liveData.value)
        database.close()
    }
}
