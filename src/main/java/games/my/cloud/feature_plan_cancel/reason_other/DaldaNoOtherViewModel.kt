/*
 * Holds the cancel-feedback form state and sends it. The view writes email and message directly,
 * and updateSendEnabled derives sendEnabled from them. onSendMessage sends through the repository,
 * turning loading on and then off, and emits Finish on success. On a failure, errorHandler clears
 * loading and emits an Error event.
 */
package games.my.cloud.feature_plan_cancel.reason_other

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import tariff.TariffCancelRepository
import games.my.cloud.base.BaseViewModel
import planfragments.DaldaNoEvent

class DaldaNoOtherViewModel(
    private val tariffCancelRepository: TariffCancelRepository,
) : BaseViewModel<DaldaNoEvent>() {

    /**
     * Clears loading first so the spinner does not stay on after a failed send.
     */
    override val errorHandler: (Throwable) -> Unit = { throwable ->
        mutableLoading.value = false
        liveData.setValue(DaldaNoEvent.Error(throwable))
    }

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableSendEnabled = MutableLiveData(false)
    val sendEnabled: LiveData<Boolean> = mutableSendEnabled

    var email: String = ""
    var message: String = ""

    fun updateSendEnabled() {
        mutableSendEnabled.value = message.isNotEmpty() && email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun onSendMessage(reasonId: Int) {
        launchCatching {
            // Remembered until the feedback has been sent
            item = DaldaNoEvent.Send(message, email, reasonId)
            // Loading is set before the call so that the spinner covers the whole duration of
            // sendFeedback.
            mutableLoading.value = true
            tariffCancelRepository.sendFeedback(reasonId, message, email)
            mutableLoading.value = false
            liveData.setValue(DaldaNoEvent.Finish)
            // Reached only if sendFeedback returns. A throw skips hiding the loader (errorHandler
            // hides it), the Finish event and this reset.
            item = null
        }
    }
}
