/*
 * Drives a TV sign-in screen: fetchTVToken requests an auth code and publishes it, along with
 * loading and expired flags, through read-only StateFlows. It then polls the repository once a
 * second until the code's token is verified or TOKEN_AGE minutes pass. On verification it loads
 * the user and posts LoggedIn, and errorHandler turns a Throwable into an Error event. tokenTime
 * and pollJob are shared across calls, so a later fetch restarts the expiry clock and cancels the
 * earlier poll.
 */
package games.my.cloud.feature_auth.tv

import authtv.ScreenEvents
import kotlinx.coroutines.Job
import user.UserRepository
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.auth.di.AuthCode
import app.auth.di.AuthRepository

class AuthTVViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository
) : BaseViewModel<ScreenEvents>() {

    private var tokenTime: Long? = null
    private var pollJob: Job? = null

    override val errorHandler: (Throwable) -> Unit = {
        liveData.postValue(ScreenEvents.Error(it))
    }

    private val _tokenFlow = MutableStateFlow<AuthCode?>(null)
    val readOnlyTokenFlow: StateFlow<AuthCode?> = _tokenFlow

    /**
     * Starts true so the screen shows loading before the first code arrives.
     */
    private val _loadingFlow = MutableStateFlow(true)
    val readOnlyLoadingFlow: StateFlow<Boolean> = _loadingFlow

    private val _expiredFlow = MutableStateFlow(false)
    val readOnlyExpiredFlow: StateFlow<Boolean> = _expiredFlow

    companion object {
        private const val DELAY = 1000L
        private const val TOKEN_AGE = 30L
    }

    fun fetchTVToken() {
        launchCatching {
            setItem(ScreenEvents.RefreshToken)
            _loadingFlow.emit(true)
            _expiredFlow.emit(false)
            _tokenFlow.emit(authRepository.getAuthCodeForTV())
            tokenTime = System.currentTimeMillis()
            _loadingFlow.emit(false)
            // Poll every second until the code is confirmed or older than TOKEN_AGE minutes
            launchCatching {
                // One polling loop at a time: a new code stops the loop of the previous one.
                pollJob?.cancel()
                pollJob = coroutineContext[Job]
                // Checks once before any delay, so a code that is already confirmed skips the
                // loop; a null code or token never compares equal to true and keeps polling until
                // expiry.
                if (_tokenFlow.value?.token?.let { authRepository.checkQRCodeIsVerifiedForTV(it) } != true)
                    do {
                        delay(DELAY)
                        tokenTime?.let {
                            // The limit is 1000 * 60 * 30 = 1,800,000 ms, so a code fetched at t=0
                            // counts as expired at the first check after t=1,800,000.
                            if (System.currentTimeMillis() > it + 1000 * 60 * TOKEN_AGE) {
                                _expiredFlow.emit(true)
                                // Returning here skips loadUser and Success; calling fetchTVToken
                                // again resets expiredFlow and the timer.
                                return@launchCatching
                            }
                        }
                    } while (_tokenFlow.value?.token?.let { token ->
                            authRepository.checkQRCodeIsVerifiedForTV(token)
                        } != true)
                // Reached only after a verification check returns true.
                userRepository.loadUser()
                liveData.value = ScreenEvents.LoggedIn
            }
        }
    }

}
