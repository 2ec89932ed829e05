/*
 * Drives a rewarded-video and game-start flow by publishing RewardState values on liveData. showAd
 * takes a device id and asks checkEventRepo for events: a non-empty event list publishes
 * Available, and a null answer falls back to startAd. startAd decides between Ready and
 * Unavailable from rewardAvailable, which VideoAdListener feeds from IronSource callbacks; the
 * same listener turns a granted reward into Rewarded and a show failure into Error. playGame
 * publishes Play with the game id last stored by setGameId, but only when the user has an active
 * tariff.
 */
package games.my.cloud.feature_game_open.reward

import android.content.Intent
import reward.CheckEventRepo
import result.CloudResultSuccess
import kotlinx.coroutines.flow.flowOf
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import games.my.cloud.base.BaseViewModel
import games.my.cloud.remotedata.dto.CheckEventResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.Logger2
import ru.pelraro.mrgservice.MRGSDevice
import talsaria.RewardState
import user.UserRepository

class RewardSharedViewModel(
    private val checkEventRepo: CheckEventRepo,
    private val userRepository: UserRepository,
) : BaseViewModel<RewardState>() {

    /**
     * Written only through setRewardAvailable from the listener's availability callback; startAd
     * reads it before and again after its five-second wait, so an availability change during the
     * wait still yields Ready.
     */
    private val rewardAvailable = MutableStateFlow(false)
    /**
     * Holds -1 until setGameId is called, so calling playGame first would publish Play(-1).
     */
    private val gameId = MutableStateFlow(-1)
    /**
     * Read-only view of gameId, returned by getGameIdFlow so callers cannot emit into it.
     */
    private val gameIdFlow: StateFlow<Int> = gameId
    var ready = true

    /**
     * Maps every throwable to Error, whatever its type.
     */
    private val _errorHandler: (Throwable) -> Unit = {
        liveData.value = RewardState.Error
    }

    override val errorHandler: (Throwable) -> Unit
        get() = _errorHandler

    /**
     * Publishes Ready at once when a rewarded video is already available; otherwise sets the
     * IronSource user ids, waits five seconds and publishes whether a video became available.
     */
    private suspend fun startAd() {
        if (rewardAvailable.value) {
            liveData.value = RewardState.Ready
        } else {
            userRepository.loadUser()
            IronSource.setDynamicUserId(userRepository.getUserProfileInfo().myGamesId)
            IronSource.setUserId(userRepository.getUserProfileInfo().myGamesId)

            liveData.value = RewardState.Loading
            delay(5 * 1000L)

            if (!rewardAvailable.value) {
                liveData.postValue(RewardState.Unavailable)
            } else {
                liveData.postValue(RewardState.Ready)
            }
        }
    }

    /**
     * Publishes Connecting, reloads the user, pauses a fixed three seconds and publishes Checking.
     * It then publishes Play with the current game id, for example Play(42) after setGameId(42),
     * when the user has an active tariff, and NotGranted otherwise.
     */
    fun playGame() {
        launchCatching {
            liveData.value = RewardState.Connecting
            userRepository.loadUser()
            delay(3 * 1000L)
            liveData.value = RewardState.Checking
            if (userRepository.hasActiveTariff()) {
                liveData.value = RewardState.Play(gameIdFlow.value)
            } else {
                liveData.value = RewardState.NotGranted
            }
        }
    }

    /**
     * Of the IronSource callbacks, only availability change, reward and show failure reach the
     * view model; opened, started, ended and clicked do nothing.
     */
    class VideoAdListener(private val viewModel: RewardSharedViewModel) : RewardedVideoListener {
        override fun onRewardedVideoAdOpened() {

        }

        override fun onRewardedVideoAdClosed() {
            Logger2.log("onVideoClosed")
        }

        override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
            Logger2.log("onRewardedVideoAvailabilityChanged $available")

            viewModel.setRewardAvailable(available)
        }

        override fun onRewardedVideoAdStarted() {

        }

        override fun onRewardedVideoAdEnded() {

        }

        override fun onRewardedVideoAdRewarded(placement: Placement?) {
            viewModel.onVideoRewarded()
        }

        override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
            Logger2.log("onRewardedVideoAdShowFailed $error")
            viewModel.onVideoFailed()
        }

        override fun onRewardedVideoAdClicked(placement: Placement?) {

        }
    }

    /**
     * The emit runs in a launched coroutine, so the new id is stored after that coroutine runs,
     * not by the time this returns.
     */
    fun setGameId(gameId: Int) {
        launchCatching {
            this@RewardSharedViewModel.gameId.emit(gameId)
        }
    }

    private fun setRewardAvailable(bool: Boolean) {
        launchCatching {
            rewardAvailable.emit(bool)
        }
    }

    private fun onVideoRewarded() {
        launchCatching {
            liveData.value = RewardState.Rewarded
        }
    }

    private fun onVideoFailed() {
        launchCatching {
            liveData.value = RewardState.Error
        }
    }

    fun showEmailIntent() {
        launchCatching {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/plain"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@helpdesk.example"))
            // The subject starts with the user's profile id, because the body tells support that
            // the id is in the subject line.
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, userRepository.getUserProfileInfo().myGamesId + " ID. Не начислилось время за просмотр рекламы.")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Здравствуйте! Мне не начислилось время за просмотр рекламы, ID указан в теме письма.")
            liveData.value = RewardState.EmailIntent(emailIntent)
        }
    }

    fun showAd() {
        launchCatching {
            // The device id arrives in a callback, so a second launchCatching starts the coroutine
            // that calls checkEvent with it.
            MRGSDevice.instance().getOpenUDID {
                launchCatching {
                    // The success data is wrapped in a one-element flow, so the collector below
                    // runs exactly once per call.
                    val repoFlow = flowOf((checkEventRepo.checkEvent(it) as CloudResultSuccess).data)

                    repoFlow.collect(object : FlowCollector<CheckEventResponse?> {
                        override suspend fun emit(value: CheckEventResponse?) {
                            // A non-null answer with an empty event list publishes nothing and
                            // leaves the previous state in place.
                            if (value != null) {
                                if (value.events.isNotEmpty()) {
                                    liveData.value = RewardState.Available
                                }
                            } else {
                                // No event answer for this device id: prepare a rewarded video instead
                                try {
                                    startAd()
                                } catch (e: Exception) {
                                    // A failure inside startAd is turned into Error right here
                                    // instead of escaping the collector.
                                    liveData.value = RewardState.Error
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    fun getGameIdFlow() = gameIdFlow
}
