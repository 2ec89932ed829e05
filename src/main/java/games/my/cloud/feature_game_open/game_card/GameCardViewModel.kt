/*
 * Drives a game card screen: loadGameData loads the game and the launcher chosen for it, plus the
 * launcher list for a logged-in user, into StateFlows that the view reads. onPlayClicked then
 * checks login, launcher and tariff in turn and writes one ViewState to liveData for the screen to
 * act on, asking for a queue place only at the end. errorHandler turns a thrown error into a state
 * as well. loadGameData must run before onPlayClicked gets to the queue request, since that
 * request reads gameId.
 */
package games.my.cloud.feature_game_open.game_card

import user.UserRepository
import app.auth.di.AuthRepository
import gamedata.GameInfo
import mapping.AppModule
import gamedata.GamesRepository
import extensions.isGameAllowed
import games.my.cloud.base.BaseViewModel
import games.my.cloud.base.exception.NoAuthException
import games.my.cloud.base.exception.NoPlanException
import games.my.cloud.repositories.games.GamesRepositoryImpl
import intents.IntentRepository
import intents.IntentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import launchers.LaunchersRepository
import app.games.model.GameLauncher
import app.state.ViewState
import kotlin.properties.Delegates

class GameCardViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val gamesRepository: GamesRepository,
    private val launchersRepository: LaunchersRepository,
    private val intentRepository: IntentRepository,
) : BaseViewModel<ViewState>() {

    /**
     * A missing login falls back to the idle state and a missing plan to the done state, the same
     * states onPlayClicked sets for those cases; any other error becomes ViewState.Error.
     */
    override val errorHandler: (Throwable) -> Unit = {
        when (it) {
            is NoAuthException -> liveData.postValue(ViewState.IdleState)
            is NoPlanException -> liveData.postValue(ViewState.DoneState)
            else -> liveData.value = ViewState.Error(it)
        }
    }

    private val launcherIdState = MutableStateFlow<Int?>(null)
    val launcherId: StateFlow<Int?> get() = launcherIdState
    private val launchersState = MutableStateFlow<List<GameLauncher>>(emptyList())
    val launchers: StateFlow<List<GameLauncher>> get() = launchersState
    /**
     * True only when a launcher is chosen and there is another to switch to: id 4 with two
     * launchers gives true, while id 4 with one launcher, or a null id, gives false.
     */
    val ableToChangeLauncher = combine(launcherId, launchers) { id, list -> id != null && list.size > 1 }
    private val gameState = MutableStateFlow<GameInfo?>(null)
    val game: StateFlow<GameInfo?> get() = gameState
    val intentFlow: Flow<IntentState> = intentRepository.intents()

    /**
     * Reading this before loadGameData has set it throws IllegalStateException.
     */
    private var gameId: Int by Delegates.notNull()

    fun loadGameData(gameId: Int) {
        launchCatching {
            this@GameCardViewModel.gameId = gameId
            item = ViewState.Init(gameId)
            // Runs as a child coroutine, so the launcher id keeps following the repository while
            // the game info loads below.
            launch { launcherIdState.emitAll(launchersRepository.observeLauncherId(gameId)) }
            val gameInfo = gamesRepository.getGameInfo(gameId)
            gameState.emit(gameInfo)
            // меняем статус старта в случае заблокированной игры
            if (gameInfo.isOnMaintenance) {
                liveData.value = ViewState.StartState
            }
            if (authRepository.isLoggedIn()) {
                // лаунчеры загружаем только для авторизованного пользователя
                launch {
                    launchersState.emitAll(
                        launchersRepository.getGameLaunchers(gameId)
                            .map { it.map(AppModule::toGameLauncher) }
                    )
                }
            }
            // Cleared once the child coroutines are started, not when their flows finish.
            item = null
        }
    }

    /**
     * The checks run in order and the first match wins. For example, a logged-in user with
     * launcher 2 and an active, allowed plan whose queue data check fails gets LoadingState and no
     * queue request.
     */
    fun onPlayClicked(defaultLauncher: Int? = null) {
        launchCatching {
            if (!authRepository.isLoggedIn()) {
                liveData.value = ViewState.IdleState
                return@launchCatching
            }
            // An explicit launcher, as passed from onLauncherClicked, overrides the observed one;
            // with neither, the user is sent to choose one.
            val launcherId = defaultLauncher ?: launcherId.value
            if (launcherId == null) {
                onChangeLauncherClicked()
                return@launchCatching
            }
            // Without an active tariff, a free user is offered a reward and a paid one gets
            // DoneState.
            if (!userRepository.hasActiveTariff()) {
                if (!userRepository.isPaidPlan()) {
                    liveData.value = ViewState.AskReward(launcherId)
                } else {
                    liveData.value = ViewState.DoneState
                }
                return@launchCatching
            }
            val tariffData = userRepository.getCurrentTariffData()
            // Tariff groups starting with "mygames" may only start a launcher whose slug is
            // "mailru". Any other launcher gets the mail-only screen with the game's name, which is
            // empty if the game has not loaded.
            val isMailUser = tariffData.planId.startsWith("mygames")
            // Null when the launcher list is empty, as for a logged-out user or before the list
            // loads, and a null slug counts as not "mailru".
            val launcher = launchersState.value.firstOrNull { it.id == launcherId }
            if (!userRepository.isPaidPlan()) {
                liveData.value = ViewState.AskReward(launcherId)
                return@launchCatching
            } else if (isMailUser && launcher?.slug != "mailru") {
                liveData.value = ViewState.MailOnly(gameState.value?.name.orEmpty())
                return@launchCatching
            }
            if (tariffData.hasActiveTariff && tariffData.isGameAllowed) {
                if (!gamesRepository.checkInitQueueData(launcherId)) {
                    liveData.value = ViewState.LoadingState
                    return@launchCatching
                }
            }
            // The match ignores case, so "Basic_month" passes, while the "mygames" check above is
            // case-sensitive.
            if (tariffData.planId.startsWith("basic", true) && tariffData.isGameAllowed) {
                liveData.value = ViewState.DoneState
                return@launchCatching
            }

            (gamesRepository as GamesRepositoryImpl).prefs.setCancelledByUser(false)
            intentRepository.requestQueue(gameId)
            liveData.value = ViewState.NeedQueue(launcherId)
        }
    }

    fun onChangeLauncherClicked() {
        launchCatching {
            liveData.value = ViewState.ReadyState
        }
    }

    /** A tag of the card opens the search for it. */
    fun onCategoryClicked(searchString: String) {
        // Set at once, outside launchCatching.
        liveData.value = ViewState.OpenCategory(searchString)
    }

    fun onLauncherClicked(launcher: GameLauncher) {
        launchCatching {
            // Goes through the same checks as the play button, with the tapped launcher in place
            // of the observed one.
            onPlayClicked(launcher.id)
        }
    }

    fun markScreenOpened() {
        launchCatching {
            intentRepository.markScreenOpened()
        }
    }
}
