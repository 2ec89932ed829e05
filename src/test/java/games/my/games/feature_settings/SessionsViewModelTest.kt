/*
 * Starts one launcher session on the backend, then pages SettingsSessionsViewModel's history into
 * a pagingDiffer. It checks the single row's game name and session id. The flow is collected on a
 * MainScope that is cancelled once the row arrives.
 */
package games.my.games.feature_settings

import games.my.cloud.data.pagingDiffer
import adapter.AdapterItem
import adapter.click.SessionsHistoryItem
import android.app.Application
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.repositories.game_sessions.GameSessionsRepositoryImpl
import games.my.games.feature_settings.sessions.SettingsSessionsViewModel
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The session history's view model against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionsViewModelTest {
    @get:Rule val backend = Backend()

    @Test
    fun eachSessionRowNamesItsGame() {
        val auth = backend.signIn("player")
        // startLauncher is a suspend call, and runBlocking makes the session exist before the view
        // model is built. The expected name Game V3 carries the 3 passed here.
        runBlocking { backend.api.startLauncher(auth.getAccessTokenForLoggedIn(), 3) }
        val model = SettingsSessionsViewModel(GameSessionsRepositoryImpl(backend.api, auth), RuntimeEnvironment.getApplication().resources)
        val differ = pagingDiffer<AdapterItem>()
        val scope = MainScope()
        // collectLatest submits each PagingData to the differ until the scope is cancelled.
        scope.launch { model.getSessionsPagedData().collectLatest { differ.submitData(it) } }
        // Exactly one row is expected, for the one started session.
        awaitMain { differ.itemCount == 1 }
        scope.cancel()
        val row = differ.snapshot().items.single() as SessionsHistoryItem
        assertEquals("Game V3", row.name)
        // The id text is the word Session followed by the backend's session number.
        assertEquals("Session 1000001", row.id)
    }
}
