/*
 * Performs the logout for the confirmation screen. onConfirm logs the user out, clears the intent
 * repository and then emits NavigateToAuth, and a thrown error is sent as ShowError.
 */
package games.my.games.feature_settings.logout

import user.UserRepository
import games.my.cloud.base.BaseViewModel
import javax.inject.Inject
import li.LogoutEvent
import intents.IntentRepository

class LogoutViewModel @Inject constructor(
    val userRepository: UserRepository,
    val intentRepository: IntentRepository
) : BaseViewModel<LogoutEvent>() {

    override val errorHandler: (Throwable) -> Unit = { liveData.postValue(LogoutEvent.ShowError(it)) }

    fun onConfirm() {
        launchCatching {
            userRepository.logOut()
            // This runs only after logOut returns, so a failure in logOut skips the clear and the
            // navigation.
            intentRepository.clear()
            liveData.setValue(LogoutEvent.NavigateToAuth)
        }
    }
}
