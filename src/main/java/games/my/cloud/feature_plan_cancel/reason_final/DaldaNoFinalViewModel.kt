package games.my.cloud.feature_plan_cancel.reason_final

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import games.my.cloud.base.BaseViewModel
import app.daldano.hilt.ScreenEvent
import tariff.TariffCancelRepository

class DaldaNoFinalViewModel(val tariffCancelRepository: TariffCancelRepository): BaseViewModel<ScreenEvent>() {
    /**
     * Failures become ShowError events for the fragment to handle.
     */
    override val errorHandler: (Throwable) -> Unit = {
        mutableLoading.value = false
        liveData.value = ScreenEvent.ShowError(it)
    }
    val mutableLoading : MutableLiveData<Boolean> = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading
    fun onCancelConfirm() = launchCatching {
        // stays set until the cancellation has gone through
        item = ScreenEvent.ConfirmCancel
        mutableLoading.value = true
        // If this throws, the lines below never run: errorHandler hides the loading, and item
        // keeps ConfirmCancel.
        tariffCancelRepository.cancelTariff()
        mutableLoading.value = false
        liveData.value = ScreenEvent.Close
        item = null
    }

    fun onStayClicked() = launchCatching {
        liveData.value = ScreenEvent.Close
    }
}
