/*
 * Drives the game card view model through each branch of its play decision, using a Player from
 * the Backend rule and a Room database. card() caches the game row, builds the repositories and
 * the model, records every emitted state, and waits for the game to load. play() then clicks and
 * expects exactly one state. QueueRequests captures queue calls, so a test can prove whether the
 * queue was asked for. The database opens lazily on first use and is closed after each test.
 */
package games.my.cloud.feature_game_open

import app.auth.di.AuthRepository
import app.state.ViewState
import app.storage.prefs.PendingIntentAction
import app.storage.prefs.QueuePrefs
import di.providers.CloudDatabaseProvider
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The game card's play decision: sign-in, plan, game-centre plan and queue, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameCardPlayDecisionTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }

    /** Records the games the card asks the queue for. */
    private class QueueRequests : intents.FakeIntentRepository() {
        /**
         * Game ids in call order. A repeated request would appear twice.
         */
        val games = mutableListOf<Int>()
        override suspend fun requestQueue(gameId: Int) { games += gameId }
    }

    private val requests = QueueRequests()
    /**
     * Filled by the observer that card() registers. play() relies on this list holding only the
     * click's state, so any state emitted during loading would make single() fail.
     */
    private val states = mutableListOf<ViewState>()

    @After
    fun close() = database.close()

    /** The card of [gameId] for [player], loaded as the screen loads it; signed out when [auth] says so. */
    private fun card(player: Player, gameId: Int, auth: AuthRepository = player.auth): GameCardViewModel {
        // The library's rows cache the games that the card is opened for.
        runBlocking { database.gamesDao().insertLaunchers(listOf(backend.api.getGame(player.auth.getAccessTokenForLoggedIn(), "$gameId").toEntity())) }
        // The repositories take the possibly signed-out auth, so the card sees the same sign-in
        // answer as its own check.
        val games = GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context))
        val viewModel = GameCardViewModel(auth, player.users, games, LaunchersRepositoryImpl(backend.api, database.gamesDao(), auth), requests)
        viewModel.liveData.observeForever { states += it }
        viewModel.loadGameData(gameId)
        awaitMain(30_000) { viewModel.game.value != null }
        return viewModel
    }

    private fun play(viewModel: GameCardViewModel, launcherId: Int? = null): ViewState {
        viewModel.onPlayClicked(launcherId)
        awaitMain(30_000) { states.isNotEmpty() }
        // single() throws on zero states or on more than one, so each test also checks that the
        // click produced exactly one state.
        return states.single()
    }

    @Test
    fun signedOutPlayerIsSentToSignIn() {
        val player = Player(backend, context, database)
        // Every AuthRepository call goes to the real session except isLoggedIn. Only the sign-in
        // check sees the player as signed out.
        val signedOut = object : AuthRepository by player.auth { override suspend fun isLoggedIn() = false }
        // Even with launcher 300 given explicitly, a signed-out player gets IdleState and no queue
        // request.
        assertEquals(ViewState.IdleState, play(card(player, 30, signedOut), 300))
        assertEquals(emptyList<Int>(), requests.games)
    }

    @Test
    fun playerWithoutAPlanIsOfferedTheAdForTheChosenLauncher() {
        val viewModel = card(Player(backend, context, database), 30)
        // No launcher is passed to play here, so the test waits for the card to settle on one
        // before clicking.
        awaitMain(30_000) { viewModel.launcherId.value != null }
        assertEquals(ViewState.AskReward(300), play(viewModel))
    }

    @Test
    fun gameWithSeveralLaunchersAndNoneChosenOpensThePicker() {
        val viewModel = card(Player(backend, context, database, "ultra"), 28)
        // Game 28 offers two launchers. With none passed, the card reports ReadyState, which opens
        // the picker.
        awaitMain(30_000) { viewModel.launchers.value.size == 2 }
        assertEquals(ViewState.ReadyState, play(viewModel))
    }

    @Test
    fun gameCentrePlanSendsOtherLaunchersToTheMailOnlyDialog() {
        // Registers a plan under the slug "mygames" on the backend, so the Player below can buy
        // it.
        backend.actions.addPlan(5, "Game centre", "mygames", "149.00", 600, 1)
        val viewModel = card(Player(backend, context, database, "mygames"), 30)
        awaitMain(30_000) { viewModel.launchers.value.isNotEmpty() }
        // The MailOnly state carries the name of the loaded game.
        assertEquals(ViewState.MailOnly(viewModel.game.value!!.name), play(viewModel, 300))
        assertEquals(emptyList<Int>(), requests.games)
    }

    @Test
    fun paidPlayerIsQueuedForTheGame() {
        val viewModel = card(Player(backend, context, database, "ultra"), 30)
        // With the ultra plan and launcher 300, the card asks the queue for game 30 exactly once.
        assertEquals(ViewState.NeedQueue(300), play(viewModel, 300))
        assertEquals(listOf(30), requests.games)
    }
}
