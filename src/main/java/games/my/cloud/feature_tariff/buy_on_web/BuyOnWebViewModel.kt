package games.my.cloud.feature_tariff.buy_on_web

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import gamedata.GamesRepository
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.delay
import screen.BuyOnWebState
import tariff.TariffRepository
import user.UserInfo
import user.UserRepository

class BuyOnWebViewModel(
    private val tariffRepository: TariffRepository,
    private val userRepository: UserRepository,
    private val gamesRepository: GamesRepository
) : BaseViewModel<BuyOnWebState>() {
    override val errorHandler: (Throwable) -> Unit = {
        isLoading.postValue(false)
        liveData.postValue(BuyOnWebState.LoadError(it))
    }

    private val isLoading = MutableLiveData(false)
    val loadingLiveData: LiveData<Boolean> = isLoading

    private var currentPlanId = ""
    private var pollingActive = false

    private fun applyPlanState(planInfo: UserInfo, planId: String) {
        // Polling is only needed while the chosen plan is not the current one
        pollingActive =
            planInfo.planId.isEmpty() || (!planId.contains(planInfo.planId))

        // No polling for hour plans when a paid tariff is already active
        if (pollingActive &&
            planInfo.isPaidPlan &&
            planId.contains("hour") &&
            planInfo.hasActiveTariff
        ) {
            pollingActive = false
        }
        // No polling for overlimit plans
        if (pollingActive && planId.contains("overlimit")) {
            pollingActive = false
        }
    }

    fun buyOnGooglePlay(planId: String) = launchCatching {
        isLoading.value = true
        val planInfo = userRepository.getCurrentTariffData()
        currentPlanId = planInfo.planId
        clearQueue(planInfo.planId)
        applyPlanState(planInfo, planId)
        // Only a completed purchase starts polling; the other callback just clears the loading
        // flag.
        tariffRepository.setPayCallbacks(
            { launchCatching { checkWhilePlanNotChanged() } },
            { isLoading.value = false }
        )
        val hasActiveTariffNotOverlimit =
            planInfo.hasActiveTariff && planInfo.isPaidPlan && !planId.contains("overlimit")
        tariffRepository.purchaseItem(hasActiveTariffNotOverlimit, planInfo.planId, planId)
    }

    fun getBuyLink(planId: String) = launchCatching {
        isLoading.value = true
        val planInfo = userRepository.getCurrentTariffData()
        currentPlanId = planInfo.planId
        clearQueue(planInfo.planId)
        applyPlanState(planInfo, planId)

        if (!planId.contains("overlimit")) {
            val link = tariffRepository.buyTariffPlanDirectly(false, planId)
            liveData.value = BuyOnWebState.ShowWebBuyWindow(link, planId)
            isLoading.value = false
            return@launchCatching
        }

        // For overlimit plans the link is requested by the default over-limit plan id
        val userInfo = userRepository.getCurrentTariffData()
        val overlimitId = userInfo.overlimitDefaultId
        // Without that id no link is posted and loading simply stops.
        if (overlimitId == null) {
            isLoading.value = false
            return@launchCatching
        }
        // Overlimit links are requested by that id, passed as text.
        val link = tariffRepository.buyTariffPlanDirectly(true, overlimitId.toString())
        liveData.value = BuyOnWebState.ShowWebBuyWindow(link, planId)
        isLoading.value = false
    }

    fun onReturnFromWebView() = launchCatching {
        isLoading.value = true
        checkWhilePlanNotChanged()
    }

    private suspend fun checkWhilePlanNotChanged() {
        // With polling off, the loop is skipped, but the user is still reloaded once and PayFinishedSuccess
        // is posted.
        while (pollingActive) {
            // The user is reloaded every 500 ms while polling.
            delay(500)
            userRepository.loadUser()
            // Polling ends once the loaded plan differs from the one captured when the purchase
            // started.
            if (currentPlanId != userRepository.getCurrentTariffData().planId) {
                pollingActive = false
            }
        }
        userRepository.loadUser()
        isLoading.value = false
        liveData.value = BuyOnWebState.PayFinishedSuccess
    }

    /**
     * The queue is cleared only when the user has no current plan.
     */
    private suspend fun clearQueue(planId: String) {
        if (planId.isEmpty()) {
            // Errors while clearing the queue are ignored
            try {
                gamesRepository.clearQueue()
            } catch (ignored: Throwable) {
            }
        }
    }
}
