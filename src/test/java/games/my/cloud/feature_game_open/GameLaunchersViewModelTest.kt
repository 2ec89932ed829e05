/*
 * Checks the launcher picker view model end to end. Game 4 is cached in Room with no launchers,
 * and the model loads the game's launchers through repositories over the Backend rule. A pick is
 * both sent back as GoBack and stored as the game's default launcher. The user fake answers every
 * check positively, so nothing stops the pick.
 */
package games.my.cloud.feature_game_open

import android.app.Application
import app.launcher.LauncherState
import app.storage.prefs.QueuePrefs
import di.providers.CloudDatabaseProvider
import domain.RegTerm
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.launchers.GameLaunchersViewModel
import app.cache.model.GameCached
import app.cache.model.GameWithLaunchersCached
import games.my.cloud.repositories.games.GamesRepositoryImpl
import games.my.cloud.repositories.launchers.LaunchersRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import user.UserRepository

/** The launcher picker: the game's launchers from the stand-in, the chosen one kept and played. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameLaunchersViewModelTest {
    @get:Rule val backend = Backend()

    @Test
    fun thePickedLauncherBecomesTheDefaultAndIsSentBackToPlay() {
        val context = RuntimeEnvironment.getApplication()
        val database = CloudDatabaseProvider.provideCloudDatabase(context)
        val dao = database.gamesDao()
        runBlocking {
            // The cached row has an empty launcher list. The two launchers the test waits for come
            // from loadGameData, not from this row.
            dao.insertLaunchers(listOf(GameWithLaunchersCached(GameCached(4, "Game 4", null, null, null, null, null, null, null, null, true, null, false, false), emptyList())))
        }
        val auth = backend.signIn("player")
        // Every check passes and the plan reads as paid, so only the launcher data decides the
        // outcome.
        val user = object : user.FakeUserRepository() {
            override suspend fun checkGeo() = true
            override suspend fun isUserRegistered() = true
            override suspend fun loadUser() = Unit
            override suspend fun registerUser(withNewsletters: Boolean) = Unit
            override suspend fun getRegTerms() = emptyList<RegTerm>()
            override suspend fun isPaidPlan() = true
        }
        val viewModel = GameLaunchersViewModel(
            GamesRepositoryImpl(backend.api, dao, auth, QueuePrefs(context)), user,
            LaunchersRepositoryImpl(backend.api, dao, auth)
        )

        viewModel.loadGameData(4)
        // Both the launcher list and the game state must be loaded before the click.
        awaitMain { viewModel.launchersFlow.value.size == 2 && viewModel.gameStateFlow.value != null }
        // Takes the last of the two loaded launchers.
        val epic = viewModel.launchersFlow.value.last()
        viewModel.onPlayGameClicked(epic.id)
        awaitMain { viewModel.liveData.value != null }

        assertEquals(LauncherState.GoBack(epic.id), viewModel.liveData.value)
        // The first value of the default-launcher flow for game 4 must be the picked id, which
        // shows the pick was persisted.
        assertEquals(epic.id, runBlocking { dao.getDefaultLauncherFlow(4).first() })
        database.close()
    }
}
