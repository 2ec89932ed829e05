package intents

import app.storage.prefs.PendingIntentAction

/** The deep link waiting for sign-in or registration, as the sign-in screens use it. */
interface IntentRepository {
    val pendingIntent: PendingIntentAction?
    suspend fun handleIntent(action: PendingIntentAction)
    suspend fun clear()
    /** Whether the app runs on Android TV, as the payment analytics tell the platform. */
    fun isAndroidTv(): Boolean
}
