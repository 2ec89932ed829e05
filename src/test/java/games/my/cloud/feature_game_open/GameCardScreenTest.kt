package games.my.cloud.feature_game_open

import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.RecordingNavigation
import androidx.core.os.bundleOf
import app.storage.prefs.PendingIntentAction
import app.storage.prefs.QueuePrefs
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.game_card.GameCardFragment
import games.my.cloud.feature_game_open.game_card.GameCardViewModel
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.games.GamesRepositoryImpl
import games.my.cloud.repositories.launchers.LaunchersRepositoryImpl
import intents.IntentRepository
import intents.IntentState
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import mappers.toEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The game card's screen from its own layout: the game's texts, and play sending a paid player to the queue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class GameCardScreenTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    private val navigation = RecordingNavigation()

    private object NoIntents : intents.FakeIntentRepository()

    @After
    fun close() = database.close()

    @Test
    fun cardShowsTheGameAndPlaySendsAPaidPlayerToTheQueue() {
        val player = Player(backend, context, database, "ultra")
        val auth = player.auth
        runBlocking { database.gamesDao().insertLaunchers(listOf(backend.api.getGame(auth.getAccessTokenForLoggedIn(), "30").toEntity())) }
        val games = GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context))
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get().also { it.navigation = navigation }
        val card = activity.show(GameCardFragment().apply { arguments = bundleOf("gameId" to 30) },
            GameCardViewModel(auth, player.users, games, LaunchersRepositoryImpl(backend.api, database.gamesDao(), auth), NoIntents))
        awaitMain(30_000) { card.binding?.gameTitle?.text?.isNotEmpty() == true }

        val game = runBlocking { games.getGameInfo(30) }
        assertEquals(game.name, card.binding!!.gameTitle.text.toString())
        assertEquals(listOf(game.genre), (0 until card.binding!!.rvTags!!.adapter!!.itemCount).map {
            (card.binding!!.rvTags!!.adapter as adapter.DelegationAdapter).currentList[it].let { tag -> (tag as app.games.model.Tag).genre }
        })

        awaitMain(30_000) { card.getViewModel().launcherId.value != null }
        card.binding!!.actionPlay.performClick()
        awaitMain(30_000) { navigation.destinations.isNotEmpty() }
        val (destination, args) = navigation.destinations.single()
        assertEquals(R.id.action_global_gameQueueFragment, destination)
        assertEquals(300, args!!.getInt("gameId"))
    }
}
