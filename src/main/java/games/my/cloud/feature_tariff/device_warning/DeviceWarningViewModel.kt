/*
 * Holds the device warning dialog's checkbox flag and emits one-shot ScreenEvent values through
 * the base class's liveData. The confirm button saves the "hide forever" choice in the onboarding
 * repository before it asks the screen to close.
 */
package games.my.cloud.feature_tariff.device_warning

import dagger.hilt.android.lifecycle.HiltViewModel
import devicewarning.ScreenEvent
import games.my.cloud.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import onboarding.OnboardingRepository

@HiltViewModel
class DeviceWarningViewModel @Inject constructor(
    private val onboardingRepository: OnboardingRepository,
) : BaseViewModel<ScreenEvent>() {

    /**
     * postValue can be called from any thread, unlike setting liveData.value.
     */
    override val errorHandler: (Throwable) -> Unit = { throwable ->
        liveData.postValue(ScreenEvent.Error(throwable))
    }

    /**
     * Kept private and exposed read-only as checked, so only onCheckboxClicked can change it.
     */
    private val checkboxState = MutableStateFlow(false)
    val checked: StateFlow<Boolean> = checkboxState

    fun onCheckboxClicked(checked: Boolean) {
        checkboxState.value = checked
    }

    fun onMainLinkClicked() {
        liveData.value = ScreenEvent.OpenLink("https://service.example/")
    }

    fun onActionButtonClicked() {
        // Remember the "hide forever" choice before closing the dialog
        if (checked.value) {
            onboardingRepository.hideDeviceWarning()
        }
        liveData.value = ScreenEvent.Close
    }
}
