/*
 * Runs a TV sign-in and tariff screen. getTVToken fetches a sign-in code for the TV, loads the
 * user's tariff into display flows, and polls once a second until the code is verified or 30
 * minutes pass. Each piece of screen state is a private MutableStateFlow exposed read-only.
 * onOkPressed rechecks the tariff after a 3-second wait and raises either the success flag or the
 * error flag; resetUiStates clears both.
 */
package games.my.cloud.feature_tariff.tv

import app.auth.di.AuthCode
import app.auth.di.AuthRepository
import games.my.cloud.base.BaseViewModel
import games.my.cloud.feature_tariff.formatDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tariff.TariffViewState
import user.UserRepository

class TariffTVViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository
) : BaseViewModel<TariffViewState>() {

    /**
     * Sets the flow with .value rather than emit because this handler is a plain lambda, not a
     * suspend function.
     */
    override val errorHandler: (Throwable) -> Unit = {
        _errorVisibleState.value = true
        liveData.value = TariffViewState.Failure(it)
    }

    /**
     * Time the current code arrived, in epoch milliseconds. While it is null, the polling loop
     * never reports expiry.
     */
    private var lastTokenTime: Long? = null

    /**
     * Job of the running polling loop, kept so that the next getTVToken call can cancel it.
     */
    private var pollJob: Job? = null

    private val _tokenState = MutableStateFlow<AuthCode?>(null)
    val tokenStateFlow: StateFlow<AuthCode?> = _tokenState
    /**
     * Starts true so the screen shows loading before the first tariff load finishes.
     */
    private val _loadingState = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loadingState
    private val _contentLoadingState = MutableStateFlow(true)
    val contentLoading: StateFlow<Boolean> = _contentLoadingState
    private val _tokenExpiredState = MutableStateFlow(false)
    val tokenExpired: StateFlow<Boolean> = _tokenExpiredState
    private val _errorVisibleState = MutableStateFlow(false)
    val errorVisible: StateFlow<Boolean> = _errorVisibleState
    private val _successVisibleState = MutableStateFlow(false)
    val successVisible: StateFlow<Boolean> = _successVisibleState
    private val _subscribedState = MutableStateFlow(false)
    val subscribed: StateFlow<Boolean> = _subscribedState
    private val _buyVisibleState = MutableStateFlow(false)
    val buyVisible: StateFlow<Boolean> = _buyVisibleState
    /**
     * Starts true and turns false only after a loaded tariff reports a paid plan.
     */
    private val _upgradeVisibleState = MutableStateFlow(true)
    val upgradeVisible: StateFlow<Boolean> = _upgradeVisibleState
    private val _tariffNameState = MutableStateFlow("")
    val tariffName: StateFlow<String> = _tariffNameState
    private val _expiryDateState = MutableStateFlow("")
    val expiryDate: StateFlow<String> = _expiryDateState

    fun getTVToken() {
        launchCatching {
            item = TariffViewState.Status.Loading
            // Clears the expired, error and success flags so that a retry starts from a clean
            // screen.
            _loadingState.emit(true)
            _tokenExpiredState.emit(false)
            _errorVisibleState.emit(false)
            _successVisibleState.emit(false)
            val token = authRepository.getAuthCodeForTV()
            _tokenState.emit(token)
            // The 30-minute expiry window counts from this moment.
            lastTokenTime = System.currentTimeMillis()
            userRepository.loadUser()
            // The tariff load and the polling loop run as separate coroutines, so polling does not
            // wait for the tariff reads.
            launchCatching {
                val tariff = userRepository.getCurrentTariffData()
                val active = userRepository.hasActiveTariff()
                if (active) _subscribedState.emit(true) else _subscribedState.emit(false)
                _upgradeVisibleState.emit(!tariff.isPaidPlan)
                _tariffNameState.emit(tariff.planName)
                _expiryDateState.emit(tariff.subscribedTill?.let(::formatDateTime) ?: "")
                _loadingState.emit(false)
                _contentLoadingState.emit(false)
            }
            launchCatching {
                // One polling loop at a time: a new call stops the loop of the previous one.
                pollJob?.cancel()
                // coroutineContext[Job] is this polling coroutine's own Job.
                pollJob = coroutineContext[Job]
                val firstCode = _tokenState.value?.token
                // A first check before any delay lets an already verified code return without
                // waiting one second.
                if (firstCode != null && authRepository.checkQRCodeIsVerifiedForTV(firstCode)) {
                    userRepository.loadUser()
                    return@launchCatching
                }
                delay(1000L)
                while (true) {
                    // the token counts as expired 30 minutes after it was received
                    val tokenTime = lastTokenTime
                    // 1800000 ms is 30 × 60 × 1000. For example, a code received at t=0 counts as
                    // expired on the first pass after t=1,800,000.
                    if (tokenTime != null && System.currentTimeMillis() > tokenTime + 1800000) {
                        _tokenExpiredState.emit(true)
                        break
                    }
                    // The code is reread on each pass, so the check always uses the newest code in
                    // the flow.
                    val code = _tokenState.value?.token
                    if (code != null && authRepository.checkQRCodeIsVerifiedForTV(code)) {
                        userRepository.loadUser()
                        return@launchCatching
                    }
                    delay(1000L)
                }
            }
        }
    }

    /**
     * The caller resumes only after the 3-second delay.
     */
    suspend fun waitForUpdate() {
        _loadingState.emit(true)
        delay(3000L)
    }

    fun onOkPressed() {
        launchCatching {
            _loadingState.emit(true)
            waitForUpdate()
            userRepository.loadUser()
            // The result after the reload decides between the success flag and the error flag.
            if (userRepository.hasActiveTariff()) {
                _successVisibleState.emit(true)
            } else {
                _errorVisibleState.emit(true)
            }
            _loadingState.emit(false)
        }
    }

    fun hideBuy() {
        launchCatching {
            _buyVisibleState.emit(false)
        }
    }

    fun showBuy() {
        launchCatching {
            _buyVisibleState.emit(true)
        }
    }

    fun resetUiStates() {
        launchCatching {
            _errorVisibleState.emit(false)
            _successVisibleState.emit(false)
        }
    }
}
