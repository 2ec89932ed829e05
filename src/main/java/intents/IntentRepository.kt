package intents

import app.storage.prefs.PendingIntentAction

/** The deep link waiting for sign-in or registration, as the sign-in screens use it. */
interface IntentRepository {
    val pendingIntent: PendingIntentAction?
    suspend fun handleIntent(action: PendingIntentAction)
    suspend fun clear()
    /** The intents as they arrive, for the screens that act on them. */
    fun intents(): kotlinx.coroutines.flow.Flow<IntentState>
    /** The game card sends the user to the queue for [gameId]. */
    suspend fun requestQueue(gameId: Int)
    /** The game card was shown. */
    suspend fun markScreenOpened()
}
