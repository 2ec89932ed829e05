/*
 * Turns incoming links (TV sign-in codes, game open or play, remote gamepad setup, tariff
 * purchase) into a pending action kept in IntentStorage and an IntentState held in a StateFlow for
 * observers. The intent methods save their action first and call syncState, which mirrors storage
 * into the flow. The play, paid plan and TV sign-in paths then run login, registration and, for
 * play, plan checks that throw, and only set their final state when every check passes.
 * handleIntent replays a stored action through these same methods, while clear, requestQueue and
 * markScreenOpened drop it once used.
 */
package games.my.cloud.repositories.intents

import user.UserRepository
import games.my.cloud.base.exception.NoAuthException
import games.my.cloud.base.exception.NoPlanException
import games.my.cloud.base.exception.NoRegException
import games.my.cloud.repositories.user.UserRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import app.storage.prefs.IntentStorage
import app.storage.prefs.PendingIntentAction
import app.auth.di.AuthRepository
import intents.IntentRepository
import intents.IntentState
import utils.DeviceUtils

class IntentRepositoryImpl(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val intentPreferences: IntentStorage
) : IntentRepository {

    /**
     * Read from storage on every access rather than from state.
     */
    override val pendingIntent: PendingIntentAction?
        get() = intentPreferences.getPendingIntent()

    // Carries out the stored link, as when it first came in.
    override suspend fun handleIntent(action: PendingIntentAction) {
        when (action) {
            is PendingIntentAction.GamePlay -> intentPlayGame(action.gameId)
            is PendingIntentAction.TVAuth -> intentAuthTV(action.code)
            is PendingIntentAction.GameOpen -> setGame(action.gameId)
            is PendingIntentAction.RemoteGamepadMode -> setIntentData(action.host, action.port, action.remoteGamepadMode)
            PendingIntentAction.BuyTariff -> intentPaidPlan()
        }
    }

    override fun isAndroidTv(): Boolean = DeviceUtils.deviceType() == DeviceUtils.DEVICE_TV

    override fun clear() {
        intentPreferences.clearIntent()
        state.value = null
        // Rereads storage, so state ends null only if clearIntent left no pending action behind.
        syncState()
    }

    override suspend fun setIntentData(
        ip: String,
        port: String,
        remoteGamepadMode: String
    ) {
        intentPreferences.saveRemoteGamepadMode(ip, port, remoteGamepadMode)
        syncState()
        // syncState already set a RemoteGamepad built from storage; this replaces it only when the
        // arguments differ from what storage returned.
        state.value = IntentState.RemoteGamepad(
            ip,
            port,
            remoteGamepadMode
        )
    }

    override suspend fun intentPaidPlan() {
        // Set before the checks, so isPaid returns true even when requireAuth or requireDoReg
        // throws.
        paid = true
        intentPreferences.saveBuyTariff()
        syncState()

        // On a throw, state stays TariffPicker and the action stays stored, so handleIntent can
        // rerun it later.
        requireAuth()
        requireDoReg()

        state.value = IntentState.OpenTariffMove
    }

    override suspend fun isPaid(): Boolean = paid

    /**
     * Declared above init so it exists before syncState writes to it; Kotlin runs initialisers in
     * source order.
     */
    private val state = MutableStateFlow<IntentState?>(null)
    override fun getState(): StateFlow<IntentState?> = state

    override suspend fun setGame(gameId: Int) {
        intentPreferences.saveGameOpen(gameId)
        syncState()
    }

    private var tvCode: String? = null
    /**
     * clear does not reset this flag.
     */
    var paid = false
    override fun getTvCode(): String? = tvCode
    override suspend fun intentPlayGame(gameId: Int) {
        intentPreferences.savePlayGame(gameId)
        syncState()
        requireAuth()
        requireDoReg()
        // For a play link for game 7 without an active plan, state stays GameClickedAlt(7) and
        // NoPlanException escapes; with a plan it becomes GameReady(7).
        requireActivePlan()
        state.value = IntentState.GameReady(gameId)

    }

    /**
     * Nulls from clear are dropped, so collectors never learn that an intent was cleared.
     */
    override fun intents(): Flow<IntentState> = state.filterNotNull()

    // The play link for this game is carried out once the card sends the user to its queue.
    override suspend fun requestQueue(gameId: Int) {
        val current = state.value
        // Compared with equals, so the game id must match: with GameReady(5) held, requestQueue(6)
        // leaves it in place.
        if (current == IntentState.GameClickedAlt(gameId) || current == IntentState.GameReady(gameId)) clear()
    }

    // The card that a link opened has shown, so that link is done.
    override suspend fun markScreenOpened() {
        if (state.value is IntentState.GameClicked) clear()
    }

    override suspend fun emitIntent(code: String) {
        // On a StateFlow, emit sets the value, and an equal QrCode already held is not delivered
        // to collectors again.
        state.emit(IntentState.QrCode(code))
    }

    override suspend fun intentAuthTV(code: String) {
        tvCode = code
        intentPreferences.saveTvAuth(code)
        syncState()
        requireAuth()
        requireDoReg()
        // Reached only when both checks pass; otherwise state stays the AuthTv value from storage.
        state.emit(IntentState.QrCode(code))
    }

    private suspend fun requireActivePlan() {
        // userRepository must be a UserRepositoryImpl, or this cast throws ClassCastException.
        if (!(userRepository as UserRepositoryImpl).hasActiveTariff()) {
            throw NoPlanException()
        }
    }

    private suspend fun requireAuth() {
        if (!authRepository.isLoggedIn()) {
            throw NoAuthException()
        }
    }

    private suspend fun requireDoReg() {
        if (!(userRepository as UserRepositoryImpl).isUserRegistered()) {
            throw NoRegException()
        }
    }

    init {
        // Restores state from storage at construction, so an action saved earlier is visible
        // before any method runs.
        syncState()
    }

    // Mirrors the pending intent kept in storage into the state flow.
    private fun syncState() {
        state.value = when (val pending = intentPreferences.getPendingIntent()) {
            null -> {
                null
            }

            is PendingIntentAction.TVAuth -> {
                IntentState.AuthTv(pending.code)
            }

            is PendingIntentAction.GameOpen -> {
                IntentState.GameClicked(pending.gameId)
            }

            is PendingIntentAction.GamePlay -> {
                IntentState.GameClickedAlt(pending.gameId)
            }

            is PendingIntentAction.RemoteGamepadMode -> {
                IntentState.RemoteGamepad(
                    pending.host,
                    pending.port,
                    pending.remoteGamepadMode
                )
            }

            is PendingIntentAction.BuyTariff -> {
                IntentState.TariffPicker
            }
        }
    }
}
