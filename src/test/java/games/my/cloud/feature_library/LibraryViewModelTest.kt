/*
 * Exercises LibraryViewModel against the Backend rule's API across five areas: the home's category
 * rows and their paged games, the in-app review prompt, broadcast removal, the server load level,
 * and the row adapter's clicks. Most tests build the model through viewModel(), which signs in a
 * player and mixes real games, broadcast and settings repositories with fakes for the user,
 * tariffs and intents. The server load test swaps in a real user repository. Paged rows are read
 * through a differ collected on MainScope, and close() cancels that scope before closing the
 * database.
 */
package games.my.cloud.feature_library

import games.my.cloud.data.pagingDiffer
import android.app.Application
import app.storage.prefs.PendingIntentAction
import app.storage.prefs.QueuePrefs
import app.storage.prefs.ReviewPrefs
import app.storage.prefs.SettingsPrefs
import app.ui.listeners.BaseViewItem
import app.ui.listeners.Game
import di.providers.CloudDatabaseProvider
import domain.RegTerm
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.remotedata.data_set.BroadcastRemoteDataSetImpl
import games.my.cloud.repositories.broadcast.BroadcastRepositoryImpl
import games.my.cloud.repositories.games.GamesRepositoryImpl
import games.my.cloud.repositories.user.ServerLoad
import games.my.cloud.repositories.user.UserRepositoryImpl
import intents.IntentRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import library.LibraryEvent
import org.junit.After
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
import tariff.TariffRepository
import user.UserRepository

/** The library home against the stand-in: its category rows, broadcasts and clicks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryViewModelTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    private val scope = MainScope()

    /**
     * Reports a registered, geo-allowed user on a free plan, with no terms, and makes loading and
     * registering do nothing, so the home needs no user data from the server.
     */
    private object NoUser : user.FakeUserRepository() {
        override suspend fun checkGeo() = true
        override suspend fun isUserRegistered() = true
        override suspend fun loadUser() = Unit
        override suspend fun registerUser(withNewsletters: Boolean) = Unit
        override suspend fun getRegTerms() = emptyList<RegTerm>()
        override suspend fun isPaidPlan() = false
    }

    private object NoTariffs : tariff.FakeTariffRepository() {
        override suspend fun refreshPlans() = Unit
        override suspend fun getTariffs() = emptyList<TariffPlan>()
    }

    /**
     * Overrides nothing, so every intent call keeps the fake's defaults.
     */
    private object NoIntent : intents.FakeIntentRepository()

    private fun viewModel(): LibraryViewModel {
        val auth = backend.signIn("player")
        return LibraryViewModel(
            GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context)), NoUser, auth, NoTariffs,
            BroadcastRepositoryImpl(BroadcastRemoteDataSetImpl(backend.api), auth), ReviewManager(ReviewPrefs(context)),
            NoIntent, SettingsRepositoryImpl(SettingsPrefs(context)), context.resources
        )
    }

    @After
    fun close() {
        scope.cancel()
        database.close()
    }

    @Test
    fun homeLoadsOneRowPerCategoryWithTheCataloguesGames() {
        val viewModel = viewModel()
        viewModel.loadScreen()
        // Both conditions must hold: the categories are set and the loading flag is back to false.
        awaitMain { viewModel.categories.value != null && viewModel.loadingData.value == false }
        val rows = viewModel.categories.value!!
        assertEquals(
            listOf("Recently played", "Recommended", "New", "Action", "Racing"),
            rows.take(5).map { it.title }
        )
        // single fails if the racing genre is in no row or in more than one.
        val racing = rows.single { it.category == GameCategoryType.Genre("racing") }
        val differ = pagingDiffer<BaseViewItem>()
        scope.launch { differ.submitData(racing.pagedData) }
        // The ids in 1..60 that leave remainder 1 when divided by 7 are 1, 8, 15, 22, 29, 36, 43,
        // 50 and 57. That makes nine games, which is the count waited for and the set compared
        // below.
        awaitMain { differ.itemCount == 9 }
        assertEquals((1..60).filter { it % 7 == 1 }.toSet(), differ.snapshot().items.map { (it as Game).id }.toSet())

        // Each event is read straight after its call, with no wait, so these clicks must set
        // liveData synchronously.
        viewModel.onCategoryAllClicked(racing.category)
        assertEquals(LibraryEvent.CategorySelected(racing.category), viewModel.liveData.value)
        viewModel.onGameClicked(6)
        assertEquals(LibraryEvent.GameSelected(6), viewModel.liveData.value)
    }

    @Test
    fun aSessionRatedWellAsksForTheStoreReviewOnce() {
        val viewModel = viewModel()
        // Before the show flag is set, checkReview leaves liveData null.
        viewModel.checkReview()
        assertEquals(null, viewModel.liveData.value)
        // What the rating screen does after a good rating.
        ReviewManager(ReviewPrefs(context)).setShowReview(true)
        viewModel.checkReview()
        assertEquals(LibraryEvent.InAppReview, viewModel.liveData.value)
        // The test resets liveData by hand, so the last check proves that no new InAppReview is
        // posted after the prompt was marked shown, not merely that the old event lingers.
        viewModel.notifyReviewShown()
        viewModel.liveData.value = null
        viewModel.checkReview()
        assertEquals(null, viewModel.liveData.value)
    }

    @Test
    fun aRemovedBroadcastLeavesTheBanner() {
        // Two broadcasts are queued on the server before the view model loads them, and removal
        // takes the first.
        backend.actions.broadcast("Maintenance tonight")
        backend.actions.broadcast("New games this week")
        val viewModel = viewModel()
        viewModel.loadBroadcasts()
        awaitMain { viewModel.broadcastsData.value?.size == 2 }
        viewModel.onRemoveBroadcastClicked(viewModel.broadcastsData.value!!.first())
        awaitMain { viewModel.broadcastsData.value?.size == 1 }
        // A fresh load from the server still yields only the second message, so the removal
        // reached the server and not only the local list.
        viewModel.loadBroadcasts()
        awaitMain { viewModel.broadcastsData.value?.size == 1 }
        assertEquals("New games this week", viewModel.broadcastsData.value!!.single().message)
    }

    @Test
    fun serverLoadRisesAsSessionsFillThePlaces() {
        val auth = backend.signIn("player")
        val games = GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context))
        val geo = object : geo.GeoService { override suspend fun checkGeo() = true }
        val viewModel = LibraryViewModel(
            games, UserRepositoryImpl(database.usersDao(), backend.api, auth, geo),
            auth, NoTariffs, BroadcastRepositoryImpl(BroadcastRemoteDataSetImpl(backend.api), auth),
            ReviewManager(ReviewPrefs(context)), NoIntent, SettingsRepositoryImpl(SettingsPrefs(context)), context.resources
        )
        viewModel.loadQuality()
        // The wait ends only when the value is neither null nor LOADING, and with no sessions
        // started the load must be LOW.
        awaitMain { viewModel.serverLoadData.value != ServerLoad.LOADING && viewModel.serverLoadData.value != null }
        assertEquals(ServerLoad.LOW, viewModel.serverLoadData.value)

        // Ten launcher starts for game 3 fill server places, after which the next loadQuality is
        // expected to report MEDIUM.
        kotlinx.coroutines.runBlocking { repeat(10) { games.getLauncherStartData(3) } }
        viewModel.loadQuality()
        awaitMain { viewModel.serverLoadData.value == ServerLoad.MEDIUM }
    }

    // A screen tall enough for every row, so no row is recycled while its show transition runs.
    @Test
    @Config(qualifiers = "h3000dp")
    fun rowAdapterShowsTheRowsAndTapsReachTheGameAndTheCategory() {
        val viewModel = viewModel()
        viewModel.loadScreen()
        awaitMain { viewModel.categories.value != null && viewModel.loadingData.value == false }
        val activity = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val list = androidx.recyclerview.widget.RecyclerView(activity)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        // The error callback rethrows, so any error from the adapter fails the test instead of
        // being swallowed. The category and game clicks go straight to the view model.
        val adapter = games.my.cloud.feature_library.adapters.LibraryGameHorizontalTitledPagedAdapter(
            300, scope, viewModel::onCategoryAllClicked, viewModel::onGameClicked, { throw it }, { _, _ -> }
        )
        list.adapter = adapter
        activity.setContentView(list)
        adapter.submitList(viewModel.categories.value)
        // Returns the inner horizontal card list of the row at position, or null when that row is
        // not laid out.
        fun cards(position: Int) = list.getChildAt(position)?.findViewById<androidx.recyclerview.widget.RecyclerView>(games.my.cloud.R.id.gamesList)
        // A new player has played nothing, so the first row (recently played) stays hidden and the second shows games.
        awaitMain { (cards(1)?.childCount ?: 0) > 0 }
        // cards(0)!! fails if the first row is not laid out at all, and zero children means the
        // row is present but empty.
        assertEquals(0, cards(0)!!.childCount)

        val row = list.getChildAt(1)
        assertEquals("Recommended", row.findViewById<android.widget.TextView>(games.my.cloud.R.id.title)!!.text.toString())
        val card = cards(1)!!.getChildAt(0)
        card.findViewById<android.view.View>(games.my.cloud.R.id.gameFirstCard)!!.performClick() // the first card's container, as TV focus names it
        // Titles read "Game V" followed by the id, so dropping six characters leaves the number;
        // for example, Game V29 gives 29.
        val shownId = card.findViewById<android.widget.TextView>(games.my.cloud.R.id.title)!!.text.toString().drop(6).toInt()
        assertEquals(LibraryEvent.GameSelected(shownId), viewModel.liveData.value)
        // allClicker is the row's see-all control, and the row at position 1 is the Recommends
        // category.
        row.findViewById<android.view.View>(games.my.cloud.R.id.allClicker)!!.performClick()
        assertEquals(LibraryEvent.CategorySelected(GameCategoryType.Recommends), viewModel.liveData.value)
    }
}
