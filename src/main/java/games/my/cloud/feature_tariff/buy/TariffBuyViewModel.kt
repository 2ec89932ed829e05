/*
 * Records a successful plan purchase as two Firebase Analytics events, then waits briefly and
 * emits Close so the fragment can dismiss itself. Any Throwable handed to errorHandler is posted
 * to liveData as TariffScreenEvent.Error, which the fragment renders.
 */
package games.my.cloud.feature_tariff.buy

import app.tariff.TariffScreenEvent
import com.google.firebase.analytics.FirebaseAnalytics
import android.os.Bundle
import com.google.firebase.FirebaseApp
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.delay
import intents.IntentRepository

class TariffBuyViewModel(
    private val intentRepository: IntentRepository
) : BaseViewModel<TariffScreenEvent>() {
    /**
     * Uses postValue so the handler can post from any thread.
     */
    private val _errorHandler: (Throwable) -> Unit = {
        liveData.postValue(TariffScreenEvent.Error(it))
    }

    override val errorHandler: (Throwable) -> Unit
        get() = _errorHandler

    fun onSuccessPayment(planId: String) {
        launchCatching {
            // The same platform value, "androidTV" or "mobile", is stored under AD_PLATFORM in
            // both events.
            val platform = if (intentRepository.isAndroidTv()) "androidTV" else "mobile"
            val analytics = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
            analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, planId)
                putString(FirebaseAnalytics.Param.AD_PLATFORM, platform)
            })
            // This is a custom event named "Payment" with the same bundle contents as the standard
            // PURCHASE event.
            analytics.logEvent("Payment", Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, planId)
                putString(FirebaseAnalytics.Param.AD_PLATFORM, platform)
            })
            // Close the screen after a short pause
            delay(3000L)
            // The fragment renders Close by setting KEY_ADD_SUCCESS to true and dismissing the
            // sheet.
            liveData.value = TariffScreenEvent.Close
        }
    }
}
