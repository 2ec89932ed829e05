/*
 * Tracks the TV onboarding screen's state: a loading flag published as a read-only StateFlow, and
 * outcomes posted to liveData as UiState values.
 */
package games.my.cloud.feature_onboarding.tv

import fg.UiState
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import onboarding.OnboardingRepository

class OnboardingTVViewModel(
    private val onboardingRepository: OnboardingRepository
) : BaseViewModel<UiState>() {

    override val errorHandler: (Throwable) -> Unit = { liveData.setValue(UiState.Error(it)) }

    /**
     * Starts true so the screen shows loading before the player reports its first state.
     */
    private val loadingState = MutableStateFlow(true)
    val loadingFlow = loadingState as StateFlow<Boolean>

    fun onNextPressed() {
        launchCatching {
            // Next is posted only after completeOnboarding returns, so a throwing call never
            // reaches it.
            onboardingRepository.completeOnboarding()
            liveData.setValue(UiState.Next)
        }
    }

    fun setLoading(isLoading: Boolean) {
        launchCatching {
            loadingState.emit(isLoading)
        }
    }
}
