/*
 * Wires LibraryViewModel to real games, user, broadcast and settings repositories over the Backend
 * rule's API and a fresh database. Fakes supply geo (always true), tariffs (no plans) and intents
 * (a flow that never emits). The test shows LibraryFragment and reads the first two row titles
 * from the binding. It then clicks search and expects two recorded navigations, in order: the
 * register dialog, then the filter screen.
 */
package games.my.cloud.feature_library

import android.widget.TextView
import app.storage.prefs.QueuePrefs
import app.storage.prefs.ReviewPrefs
import app.storage.prefs.SettingsPrefs
import app.ui.RecordingNavigation
import app.ui.showScreen
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.remotedata.data_set.BroadcastRemoteDataSetImpl
import games.my.cloud.repositories.broadcast.BroadcastRepositoryImpl
import games.my.cloud.repositories.games.GamesRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import intents.IntentState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import review.ReviewManager
import settings.SettingsRepositoryImpl
import tariff.TariffPlan

/** The library home from its own layout: the stand-in's category rows, titled in order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.ui.HiltTestApplication::class)
class LibraryFragmentTest {
    @get:Rule val backend = Backend()

    @Test
    fun homeShowsTheCatalogueRows() {
        val context = RuntimeEnvironment.getApplication()
        val database = CloudDatabaseProvider.provideCloudDatabase(context)
        val auth = backend.signIn("player")
        val model = LibraryViewModel(
            GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context)),
            UserRepositoryImpl(database.usersDao(), backend.api, auth, object : geo.GeoService { override suspend fun checkGeo() = true }),
            auth,
            object : tariff.FakeTariffRepository() {
                override suspend fun refreshPlans() = Unit
                override suspend fun getTariffs() = emptyList<TariffPlan>()
            },
            BroadcastRepositoryImpl(BroadcastRemoteDataSetImpl(backend.api), auth), ReviewManager(ReviewPrefs(context)),
            object : intents.FakeIntentRepository() {
                // A null StateFlow with nulls filtered out emits nothing, so the view model never
                // receives an intent.
                override fun intents() = MutableStateFlow<IntentState?>(null).filterNotNull()
            },
            SettingsRepositoryImpl(SettingsPrefs(context)), context.resources
        )
        val navigation = RecordingNavigation()
        val screen = showScreen(LibraryFragment(), model, navigation = navigation)

        // Waits only until two rows are laid out, because only those two titles are checked.
        awaitMain { screen.binding.gamesList.childCount >= 2 }
        val rows = screen.binding.gamesList
        assertEquals(
            listOf("Recently played", "Recommended"),
            (0..1).map { rows.getChildAt(it).findViewById<TextView>(R.id.title)!!.text.toString() }
        )

        // The user, signed in but not registered, is asked to register; the search button opens the
        // search (the TV's top buttons are TvJobsTest's).
        screen.binding.actionSearch!!.performClick()
        // Order matters here: the register prompt is expected before the filter route opened by
        // the search click.
        assertEquals(listOf(R.id.navGlobalRegisterDialog, R.id.action_global_filterFragment),
            navigation.destinations.map { it.first })
        database.close()
    }
}
