/*
 * Checks that a game's launchers are fetched from the server and stored in the cache, and that a
 * default launcher is set only when the game has a single launcher. Games 4 and 5 are seeded
 * first, so their rows exist in the games DAO before any launchers are stored.
 */
package games.my.cloud.data

import android.app.Application
import app.cache.model.GameCached
import app.cache.model.GameWithLaunchersCached
import di.providers.CloudDatabaseProvider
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

/** A game's launchers, refreshed from the backend stand-in into the cache. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LaunchersRepositoryTest {
    @get:Rule val backend = Backend()

    @Test
    fun launchersComeFromTheServerAndAnOnlyLauncherBecomesTheDefault() = runBlocking {
        val database = CloudDatabaseProvider.provideCloudDatabase(RuntimeEnvironment.getApplication())
        val dao = database.gamesDao()
        // Seeds games 4 and 5 with no launchers.
        for (id in listOf(4, 5)) {
            dao.insertLaunchers(listOf(GameWithLaunchersCached(GameCached(id, "Game $id", null, null, null, null, null, null, null, null, true, null, false, false), emptyList())))
        }
        val repository = LaunchersRepositoryImpl(backend.api, dao, backend.signIn("player"))

        // Game 4 has two launchers, so no default is set.
        assertEquals(listOf("steam", "epic"), repository.getGameLaunchers(4).first().map { it.name })
        assertEquals(null, dao.getDefaultLauncherFlow(4).first())

        assertEquals(listOf("gog"), repository.getGameLaunchers(5).first().map { it.name })
        // Game 5's only launcher, gog, becomes the default, stored as 52.
        assertEquals(52, dao.getDefaultLauncherFlow(5).first())
        database.close()
    }
}
