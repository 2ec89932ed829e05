/*
 * Backs the auth screen. loadUser loads the user and then emits Done. clearIntentRepository clears
 * stored intents. Both run in launchCatching, so failures reach errorHandler, which posts an Error
 * event.
 */
package games.my.cloud.feature_auth

import app.auth.di.AuthRepository
import games.my.cloud.base.BaseViewModel
import intents.IntentRepository
import screen.AuthScreenEvent
import user.UserRepository

class AuthViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val intentRepository: IntentRepository
) : BaseViewModel<AuthScreenEvent>() {

    /**
     * postValue is used here, which LiveData allows from any thread.
     */
    override val errorHandler: (Throwable) -> Unit = {
        liveData.postValue(AuthScreenEvent.Error(it))
    }

    fun loadUser() = launchCatching {
        // A failed user load is passed on to catching, so Done does not follow.
        userRepository.loadUser()
        liveData.setValue(AuthScreenEvent.Done)
    }

    fun clearIntentRepository() = launchCatching {
        intentRepository.clear()
    }

}
