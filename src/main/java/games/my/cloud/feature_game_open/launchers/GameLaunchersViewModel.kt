/*
 * Loads one game's launchers, game info and user for a launcher screen and exposes them as
 * read-only StateFlows, with separate loading and error flags. Call loadGameData first: it stores
 * the game id that onPlayGameClicked later reads. Errors go to errorHandler, which sets the error
 * flag, hides loading and posts an Error state.
 */
package games.my.cloud.feature_game_open.launchers

import gamedata.GameInfo
import gamedata.GamesRepository
import games.my.cloud.base.BaseViewModel
import games.my.cloud.repositories.launchers.LaunchersRepositoryImpl
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import launchers.LaunchersRepository
import mapping.AppModule
import app.games.model.GameLauncher
import app.launcher.LauncherState
import user.UserRepository
import kotlin.properties.Delegates

class GameLaunchersViewModel(
    private val gamesRepository: GamesRepository,
    private val userRepository: UserRepository,
    private val launchersRepository: LaunchersRepository,
) : BaseViewModel<LauncherState>() {

    /**
     * Reading this before loadGameData has set it throws, so onPlayGameClicked depends on that
     * call.
     */
    private var gameId by Delegates.notNull<Int>()
    private val launchersState = MutableStateFlow<List<GameLauncher>>(emptyList())
    val launchersFlow: StateFlow<List<GameLauncher>> get() = launchersState

    private val gameState = MutableStateFlow<GameInfo?>(null)
    val gameStateFlow: StateFlow<GameInfo?> get() = gameState

    private val loadingState = MutableStateFlow(true)
    val loadingFlow: StateFlow<Boolean> get() = loadingState

    private val errorState = MutableStateFlow(false)
    val errorFlow: StateFlow<Boolean> get() = errorState

    override val errorHandler: (Throwable) -> Unit = {
        errorState.value = true
        loadingState.value = false
        liveData.setValue(LauncherState.Error(it))
    }

    fun loadGameData(id: Int) {
        this.gameId = id
        launchCatching {
            userRepository.loadUser()
        }
        launchCatching {
            item = LauncherState.LoadLaunchers(id)
            // Resets the error flag and hides the indicator before the two-second timer below
            // starts.
            errorState.emit(false)
            loadingState.emit(false)
            // The loading indicator appears only if launchers take longer than two seconds to arrive.
            val loadingDelayed = async { delay(2 * 1000); loadingState.emit(true) }
            // Collecting in its own async child means a launchers flow that never completes does
            // not block fetching game info below.
            async {
                launchersState.emitAll(
                    launchersRepository.getGameLaunchers(id)
                        .map { l -> l.map { AppModule.toGameLauncher(it) } }
                        .onEach {
                            // Empty lists leave the timer running, so the indicator still appears
                            // after two seconds if only empty results have arrived.
                            if (it.isNotEmpty()) {
                                loadingDelayed.cancel()
                                loadingState.value = false
                            }
                        }
                )
            }
            gameState.emit(gamesRepository.getGameInfo(id))
            // Cleared once game info is emitted; launcher collection may still be running.
            item = null
        }
    }

    fun onPlayGameClicked(launcherId: Int) {
        // Clears the default launcher for the stored game and the chosen launcher before posting
        // GoBack.
        launchCatching {
            (launchersRepository as LaunchersRepositoryImpl).gamesDao.clearDefaultLauncher(
                gameId, launcherId
            )
            liveData.setValue(LauncherState.GoBack(launcherId))
        }
    }
}
