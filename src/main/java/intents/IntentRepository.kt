package intents

import app.storage.prefs.PendingIntentAction
import kotlinx.coroutines.flow.StateFlow

/**
 * The deep link waiting for sign-in, registration or a plan: kept in storage, mirrored as a state
 * that the screens follow, and carried out once the checks pass (each check throws otherwise).
 */
interface IntentRepository {
    val pendingIntent: PendingIntentAction?
    suspend fun handleIntent(action: PendingIntentAction)
    fun clear()
    fun getState(): StateFlow<IntentState?>
    suspend fun setIntentData(ip: String, port: String, remoteGamepadMode: String)
    suspend fun intentPaidPlan()
    suspend fun isPaid(): Boolean
    suspend fun setGame(gameId: Int)
    fun getTvCode(): String?
    suspend fun intentPlayGame(gameId: Int)
    suspend fun emitIntent(code: String)
    suspend fun intentAuthTV(code: String)
    /** The intents as they arrive, for the screens that act on them. */
    fun intents(): kotlinx.coroutines.flow.Flow<IntentState>
    /** The game card sends the user to the queue for [gameId]. */
    suspend fun requestQueue(gameId: Int)
    /** The game card was shown. */
    suspend fun markScreenOpened()
    /** Whether the app runs on Android TV, as the payment analytics tell the platform. */
    fun isAndroidTv(): Boolean
}
