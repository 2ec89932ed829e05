/*
 * Checks EventCheckCallback, which receives a checkEvent call's answer from the Backend rule's
 * server and completes the waiting coroutine. The answer must be null before a reward event is
 * recorded and hold the recorded event id afterward. A 204 without a body must give null, and a
 * 500 must give an exception carrying the server's error text.
 */
package cloud.ixsavo

import android.app.Application
import backend.BackendStandIn
import backend.Json
import games.my.cloud.data.Backend
import games.my.cloud.remotedata.dto.CheckEventResponse
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The reward-event check: the backend's events for one ad reward, read by EventCheckCallback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventCheckCallbackTest {
    @get:Rule val backend = Backend()

    /**
     * Signs in as player to get a token, then suspends until the callback resumes the
     * continuation. The 10 s timeout turns a callback that never resumes into a failure.
     * runCatching returns any failure as a Result instead of throwing.
     */
    private fun check(eventId: String): Result<CheckEventResponse?> = runBlocking {
        val token = backend.signIn("player").getAccessTokenForLoggedIn()
        runCatching {
            withTimeout(10_000) {
                suspendCancellableCoroutine { backend.api.checkEvent(token, eventId).enqueue(EventCheckCallback(it)) }
            }
        }
    }

    @Test
    fun noEventUntilTheRewardIsRecorded() {
        assertNull(check("reward-1").getOrThrow())

        // Records reward-1 for the player's user id on the backend, so the next check finds it.
        backend.actions.rewardEvent(backend.actions.userId("player"), "reward-1")
        assertEquals(listOf("reward-1"), check("reward-1").getOrThrow()!!.events.map { it.eventId })
    }

    @Test
    fun emptyAnswersAndErrors() {
        // A success without a body means no events; it must not leave the check waiting.
        backend.server.mount("checkEvent") { BackendStandIn.Response(204, null) }
        assertNull(check("reward-1").getOrThrow())

        // The 500 body's error text, Internal, must appear in the exception message.
        backend.server.mount("checkEvent") { BackendStandIn.Response(500, Json.obj("error", "Internal")) }
        assertTrue(check("reward-1").exceptionOrNull()!!.message!!.contains("Internal"))
    }
}
