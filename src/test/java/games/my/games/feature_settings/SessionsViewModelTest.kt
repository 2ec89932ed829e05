package games.my.games.feature_settings

import adapter.AdapterItem
import adapter.click.SessionsHistoryItem
import android.app.Application
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.repositories.game_sessions.GameSessionsRepositoryImpl
import games.my.games.feature_settings.sessions.SettingsSessionsViewModel
import kotlinx.coroutines.Dispatchers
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

    private object Same : DiffUtil.ItemCallback<AdapterItem>() {
        override fun areItemsTheSame(a: AdapterItem, b: AdapterItem) = a == b
        override fun areContentsTheSame(a: AdapterItem, b: AdapterItem) = a == b
    }

    private object NoUpdates : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = Unit
        override fun onRemoved(position: Int, count: Int) = Unit
        override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
        override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
    }

    @Test
    fun eachSessionRowNamesItsGame() {
        val auth = backend.signIn("player")
        runBlocking { backend.api.startLauncher(auth.getAccessTokenForLoggedIn(), 3) }
        val model = SettingsSessionsViewModel(GameSessionsRepositoryImpl(backend.api, auth), RuntimeEnvironment.getApplication().resources)
        val differ = AsyncPagingDataDiffer(Same, NoUpdates, Dispatchers.Main, Dispatchers.Main)
        val scope = MainScope()
        scope.launch { model.getSessionsPagedData().collectLatest { differ.submitData(it) } }
        awaitMain { differ.itemCount == 1 }
        scope.cancel()
        val row = differ.snapshot().items.single() as SessionsHistoryItem
        assertEquals("Game V3", row.name)
        assertEquals("Session 1000001", row.id)
    }
}
