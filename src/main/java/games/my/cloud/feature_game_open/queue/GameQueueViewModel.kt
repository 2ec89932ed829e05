/*
 * Drives a game launch through a queue: startObserveQueue fetches the initial queue data and
 * records the position, then either starts the game when the status is ALLOWED or marks the queue
 * as refreshing. startGame and startGameMaybe fetch launcher start data and publish
 * LaunchState.Started. checkUser publishes whether the user has a paid plan. Each mutable LiveData
 * stays private behind a read-only getter.
 */
package games.my.cloud.feature_game_open.queue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import user.UserRepository
import games.my.cloud.base.BaseViewModel
import games.my.cloud.repositories.games.QueueStatus
import logging.Logger2
import launch.LaunchState
import launch.QueueState
import gamedata.GamesRepository

class GameQueueViewModel(
    val gamesRepository: GamesRepository,
    private val userRepository: UserRepository
) : BaseViewModel<LaunchState>() {

    /**
     * postValue lets this run from any thread, unlike the direct value assignments elsewhere.
     */
    override val errorHandler: (Throwable) -> Unit = { error ->
        liveData.postValue(LaunchState.Error(error))
    }

    val queueState: LiveData<QueueState> get() = queueState2
    private val queueState2 = MutableLiveData<QueueState>(QueueState.Idle)

    val queuePosition: LiveData<Int> get() = queuePosition2
    private val queuePosition2 = MutableLiveData<Int>()

    val userChecked: LiveData<Boolean> get() = userChecked2
    private val userChecked2 = MutableLiveData<Boolean>()

    var isActive = false

    /**
     * Does nothing until isActive is true and a queue position has been stored, so it has no
     * effect before startObserveQueue has recorded result.number.
     */
    fun refreshQueueState() {
        if (isActive && queuePosition2.value != null) {
            liveData.value = LaunchState.Refreshing
            queueState2.value = QueueState.Loading
        }
    }

    fun startObserveQueue(gameId: Int) {
        launchCatching {
            item = LaunchState.Queueing
            val result = gamesRepository.getInitQueueData(gameId)
            // This must be stored before refreshQueueState below, which requires the value to be
            // non-null.
            queuePosition2.value = result.number
            if (result.status == QueueStatus.ALLOWED) {
                Logger2.log("start game init by default")
                startGame(gameId)
            } else {
                refreshQueueState()
            }
            item = null
        }
    }

    fun startGame(gameId: Int) {
        launchCatching {
            item = LaunchState.Starting
            val startData = gamesRepository.getLauncherStartData(gameId)
            liveData.value = LaunchState.Started(startData)
            item = null
        }
    }

    /**
     * Unlike startGame, this leaves item untouched.
     */
    fun startGameMaybe(gameId: Int) {
        launchCatching {
            // A failure is passed on so it becomes LaunchState.Error; liveData changes here only on
            // success.
            val startData = gamesRepository.getLauncherStartData(gameId)
            liveData.value = LaunchState.Started(startData)
        }
    }

    fun checkUser() {
        launchCatching {
            userChecked2.value = userRepository.isPaidPlan()
        }
    }

}
