/*
 * A do-nothing IntentRepository for tests: each suspend action returns Unit, each query answers
 * false, null or an empty flow, and pendingIntent is a settable property that stays null unless
 * the constructor gets a value. The class is open, so a test subclass overrides only the members
 * its screen actually calls.
 */
package intents

import app.storage.prefs.PendingIntentAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

/** No link pending: tests override the members their screen uses. */
open class FakeIntentRepository(override var pendingIntent: PendingIntentAction? = null) : IntentRepository {
    override suspend fun handleIntent(action: PendingIntentAction) = Unit
    override fun clear() = Unit
    /**
     * A new MutableStateFlow is built on every call, so two callers get separate flows, and each
     * starts at null.
     */
    override fun getState(): StateFlow<IntentState?> = MutableStateFlow(null)
    override suspend fun setIntentData(ip: String, port: String, remoteGamepadMode: String) = Unit
    override suspend fun intentPaidPlan() = Unit
    override suspend fun isPaid() = false
    override suspend fun setGame(gameId: Int) = Unit
    override fun getTvCode(): String? = null
    override suspend fun intentPlayGame(gameId: Int) = Unit
    override suspend fun emitIntent(code: String) = Unit
    override suspend fun intentAuthTV(code: String) = Unit
    /**
     * emptyFlow completes at once without emitting, so a collector of intents() finishes
     * immediately.
     */
    override fun intents(): Flow<IntentState> = emptyFlow()
    override suspend fun requestQueue(gameId: Int) = Unit
    override suspend fun markScreenOpened() = Unit
    override fun isAndroidTv() = false
}
