/*
 * Runs the app's start-up checks in a fixed order and publishes one navigation state. A failed geo
 * check sets loading to true and stops without publishing anything. For a registered, logged-in
 * user, plans are refreshed and any discounted tariff leads to the Discount state. Otherwise
 * onboarding status chooses between Library and Onboarding. Thrown errors become an Error state
 * through errorHandler.
 */
package games.my.cloud.feature_splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.di.AuthRepository
import games.my.cloud.base.BaseViewModel
import onboarding.OnboardingRepository
import splash.SplashState
import tariff.TariffRepository
import user.UserRepository

class SplashViewModel(
    private val userRepository: UserRepository,
    private val tariffRepository: TariffRepository,
    private val authRepository: AuthRepository,
    private val onboardingRepository: OnboardingRepository
) : BaseViewModel<SplashState>() {

    /**
     * The fragment receives this Error state and passes it to handleErrors.
     */
    override val errorHandler: (Throwable) -> Unit = {
        liveData.value = SplashState.Error(it)
    }

    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    fun makeChecks() = launchCatching {
        item = SplashState.MakeChecks
        if (!userRepository.checkGeo()) {
            mutableLoading.value = true
            return@launchCatching
        }
        if(userRepository.isUserRegistered() && authRepository.isLoggedIn()) {
            tariffRepository.refreshPlans()
            val tariffs = tariffRepository.getTariffs()
            // A tariff counts only when its discount is non-null and non-empty, so a null or empty
            // discount is ignored.
            if(tariffs.any { it.discount?.isNotEmpty() == true }) {
                liveData.value = SplashState.Discount
                return@launchCatching
            }
        }
        // The flag is reset here so that a geo error shown by an earlier failed check is hidden.
        mutableLoading.value = false
        if (onboardingRepository.isOnboardingCompleted()) {
            liveData.value = SplashState.Library
        } else {
            liveData.value = SplashState.Onboarding
        }
        item = null
    }
}
