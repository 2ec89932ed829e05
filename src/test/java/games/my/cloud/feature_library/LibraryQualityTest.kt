/*
 * Registers the player and posts one finished session through FeedbackRepositoryImpl with ping 35
 * and lostFrames 2.0. It then loads the user and asks LibraryQualityViewModel for the last
 * session's quality. The setup runs inside runBlocking, so the session is on the server and the
 * user is loaded before the view model exists. That session must grade as MEDIUM with ping 35, and
 * qualityTextRes and pingColorRes must map those values to the medium label and the yellow colour.
 */
package games.my.cloud.feature_library

import android.app.Application
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_library.quality.LibraryQualityViewModel
import games.my.cloud.repositories.feedback.FeedbackRepositoryImpl
import games.my.cloud.repositories.feedback.GameSessionFile
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.LastSessionQuality
import games.my.cloud.repositories.user.LostFrameQuality
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The last-session quality dialog's state, loaded from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryQualityTest {
    @get:Rule val backend = Backend()

    @Test
    fun dialogShowsTheLastSessionsQualityAndPing() {
        val context = RuntimeEnvironment.getApplication()
        val database = CloudDatabaseProvider.provideCloudDatabase(context)
        val auth = backend.signIn("player")
        val users = UserRepositoryImpl(database.usersDao(), backend.api, auth, object : GeoService {
            override suspend fun checkGeo() = true
        })
        runBlocking {
            backend.api.register(auth.getAccessTokenForLoggedIn())
            // Of these fields, the assertions rely on lostFrames 2.0 grading as MEDIUM and on ping
            // 35 coming back unchanged.
            FeedbackRepositoryImpl(auth, backend.api).sendStopInfo(GameSessionFile(
                sessionId = 7, userId = 1, timeSessionLength = 60, closedByUser = 1, lostFrames = 2.0,
                ping = 35, avgNetworkBitrate = 1.0, decodeTime = 8, wifi = 1, badLostPercent = 0, detectSlowPc = 0,
                badPerfomanceProblem = 0, launcherId = 30, gameNotLaunchedAfterLauncher = 0,
                maxMonitorResolution = "1080", gamepadPresence = 0, errors = emptyList()
            ))
            users.loadUser()
        }
        val viewModel = LibraryQualityViewModel(users, TariffRepositoryImpl(auth, backend.api, database.tariffPlansDao(), context))

        viewModel.loadQuality()
        // loadQuality completes asynchronously, so the test waits until a quality value is
        // present.
        awaitMain { viewModel.quality.value.quality != null }

        assertEquals(LastSessionQuality(LostFrameQuality.MEDIUM, 35), viewModel.quality.value)
        assertEquals(R.string.library_quality_medium, qualityTextRes(viewModel.quality.value.quality))
        // A ping of 35 is expected to map to the yellow colour resource.
        assertEquals(R.color.yellow, pingColorRes(viewModel.quality.value.ping))
        database.close()
    }
}
