package games.my.cloud.feature_auth.tv

import ef.AuthState
import fi.UserRepository
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.auth.di.AuthCode
import app.auth.di.AuthRepository

class AuthTVViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository
) : BaseViewModel<AuthState>() {

    private var tokenTime: Long? = null

    override val errorHandler: ((Throwable) -> Unit)? = {
        liveData.postValue(AuthState.Error(it))
    }

    private val _tokenFlow = MutableStateFlow<AuthCode?>(null)
    val tokenFlow: StateFlow<AuthCode?> = _tokenFlow

    private val _loadingFlow = MutableStateFlow(true)
    val loadingFlow: StateFlow<Boolean> = _loadingFlow

    private val _expiredFlow = MutableStateFlow(false)
    val expiredFlow: StateFlow<Boolean> = _expiredFlow

    companion object {
        private const val DELAY = 1000L
        private const val TOKEN_AGE = 30L
    }

    fun getTVToken() {
        launchCatching {
            setItem(AuthState.Loading)
            _loadingFlow.emit(true)
            _expiredFlow.emit(false)
            _tokenFlow.emit(authRepository.getTVCode())
            // Set after the fetch returns, so fetch time does not count toward expiry.
            tokenTime = System.currentTimeMillis()
            _loadingFlow.emit(false)
            // Poll every second until the code is confirmed or older than TOKEN_AGE minutes
            launchCatching {
                // The code is checked once before the first delay, so an already confirmed code
                // goes straight to loading the user.
                if (_tokenFlow.value?.token?.let { authRepository.checkToken(it) } != true)
                    do {
                        delay(DELAY)
                        tokenTime?.let {
                            // Expiry counts from tokenTime: with TOKEN_AGE 30 the limit is 1000 *
                            // 60 * 30 = 1,800,000 ms after the code arrived.
                            if (System.currentTimeMillis() > it + 1000 * 60 * TOKEN_AGE) {
                                _expiredFlow.emit(true)
                                // Returning here skips loadUser and Success; calling getTVToken
                                // again resets expiredFlow and the timer.
                                return@launchCatching
                            }
                        }
                    } while (_tokenFlow.value?.token?.let { token ->
                            authRepository.checkToken(token)
                        } != true)
                userRepository.loadUser()
                liveData.value = AuthState.Success
            }
        }
    }

}
