package games.my.cloud.feature_tariff.buy

import app.tariff.TariffScreenEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.delay
import repository.IntentRepository

class TariffBuyViewModel(
    private val intentRepository: IntentRepository
) : BaseViewModel<TariffScreenEvent>() {
    private val _errorHandler: (Throwable) -> Unit = {
        events.postValue(TariffScreenEvent.Error(it))
    }

    override val errorHandler: (Throwable) -> Unit
        get() = _errorHandler

    fun onSuccessPayment(planId: String) {
        launchCatching {
            val platform = if (intentRepository.isAndroidTv()) "androidTV" else "mobile"
            Firebase.analytics.logEvent(FirebaseAnalytics.Event.PURCHASE) {
                param(FirebaseAnalytics.Param.ITEM_ID, planId)
                param(FirebaseAnalytics.Param.AD_PLATFORM, platform)
            }
            Firebase.analytics.logEvent("Payment") {
                param(FirebaseAnalytics.Param.ITEM_ID, planId)
                param(FirebaseAnalytics.Param.AD_PLATFORM, platform)
            }
            // Close the screen after a short pause
            delay(3000L)
            events.value = TariffScreenEvent.Close
        }
    }
}
