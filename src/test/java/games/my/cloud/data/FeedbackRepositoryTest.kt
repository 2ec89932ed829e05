/*
 * Checks that the feedback repository turns a game-session file into the server's snake_case
 * stop-info fields and reads the reply back into a session summary. It also checks that a star
 * rating goes out doubled, with the chosen tag ids. Each test signs in through the Backend rule,
 * builds FeedbackRepositoryImpl over its api, and then inspects what backend.actions recorded for
 * that user id.
 */
package games.my.cloud.data

import android.app.Application
import games.my.cloud.repositories.feedback.FeedbackRepositoryImpl
import games.my.cloud.repositories.feedback.GameSessionFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Session reports and ratings sent to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackRepositoryTest {
    /**
     * JUnit builds a new instance of this class for each test, so every test gets its own Backend.
     */
    @get:Rule val backend = Backend()

    @Test
    fun stopInfoValuesGoWhereTheServerExpectsThem() = runBlocking {
        val auth = backend.signIn("streamer")
        // Starts a launcher session for game 3, so the user has a session before the stop info is
        // sent.
        backend.api.startLauncher(auth.getAccessTokenForLoggedIn(), 3)
        val file = GameSessionFile(
            sessionId = 1_000_001, userId = 42, timeSessionLength = 3600, closedByUser = 1, lostFrames = 2.5,
            ping = 35, avgNetworkBitrate = 12.75, decodeTime = 8, wifi = 1, badLostPercent = 0, detectSlowPc = 1,
            badPerfomanceProblem = 0, launcherId = 30, gameNotLaunchedAfterLauncher = 0,
            maxMonitorResolution = "1080", gamepadPresence = 1, errors = emptyList()
        )

        val info = FeedbackRepositoryImpl(auth, backend.api).sendStopInfo(file)

        // Whole numbers come back as Long and fractions as Double, hence 0L and 12.75 below. The
        // map also holds a platform entry that GameSessionFile does not carry, and no errors entry
        // for the empty errors list.
        val sent = backend.actions.stopInfo(auth.getUserId().toLong(), 1_000_001)
        assertEquals(
            mapOf(
                "avg_network_bitrate" to 12.75, "bad_lost_percent" to 0L, "bad_perfomance_problem" to 0L,
                "closed_by_user" to 1L, "decode_time" to 8L, "detect_slow_pc" to 1L, "game_not_launched_after_launcher" to 0L,
                "launcher_id" to 30L, "lost_frames" to 2.5, "max_monitor_resolution" to "1080", "ping" to 35L,
                "session_id" to 1_000_001L, "time_session_length" to 3600L, "user_id" to 42L, "wifi" to 1L,
                "gamepad_presence" to 1L, "platform" to "mac"
            ),
            sent
        )
        // The reply read back lands in the matching fields of the session summary.
        assertEquals("1000001", info.sessionId)
        assertEquals(35, info.ping)
        assertEquals(8L, info.decodeTime)
        assertEquals(2.5, info.lostFrames, 0.0)
        assertEquals(12.75, info.avgNetworkBitrate, 0.0)
        // The 0/1 flags are read back as booleans: wifi = 1 becomes true.
        assertEquals(true, info.wifi)
        assertEquals(true, info.gamepadPresence)
        // timeSessionLength comes back as duration.
        assertEquals(3600L, info.duration)
    }

    @Test
    fun ratingIsSentDoubledWithTheChosenTags() = runBlocking {
        val auth = backend.signIn("rater")
        val repository = FeedbackRepositoryImpl(auth, backend.api)
        val tags = repository.getFeedbackTags()
        // The tags arrive in this order, so tags[0] and tags[2] are Lags and Controls.
        assertEquals(listOf("Lags", "Quality", "Controls", "Sound"), tags.map { it.name })

        // A rating of 4 with two tags and an empty comment.
        repository.sendFeedback("1000001", 4, listOf(tags[0].id, tags[2].id), "")

        // The rating of 4 is stored as 8, and Lags and Controls as the string ids "1" and "3". The
        // empty comment adds no entry.
        assertEquals(
            listOf(mapOf("game_session" to "1000001", "rating" to 8L, "tags" to listOf("1", "3"))),
            backend.actions.feedback(auth.getUserId().toLong())
        )
    }
}
