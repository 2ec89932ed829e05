/*
 * Drives AuthTVViewModel with two fakes. The AuthRepository fake hands out numbered codes and pull
 * tokens and reports a token as verified only when it equals verifiedToken. The user repository
 * fake counts loadUser calls. Every check is recorded in checkedTokens and every screen event in
 * events, so the tests measure polling by how those lists grow as the main looper is advanced.
 */
package games.my.cloud.feature_auth.tv

import android.app.Application
import android.os.Looper
import app.auth.di.AuthCode
import app.auth.di.AuthRepository
import authtv.ScreenEvents
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import user.UserRepository

/**
 * TV sign-in polling: it stops when the code is verified or 30 minutes after it arrived, and a new
 * code replaces the old code's loop. The view model's clock is Robolectric's, so time is advanced
 * by running the main looper.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["games.my.cloud.feature_auth.tv"])
class AuthTVViewModelTest {

    private val checkedTokens = mutableListOf<String>()
    private var verifiedToken: String? = null
    /**
     * The first code is CODE1 with token1, the next CODE2 with token2, and so on.
     */
    private var codes = 0
    private var usersLoaded = 0
    private val events = mutableListOf<ScreenEvents>()

    private val viewModel = AuthTVViewModel(
        object : AuthRepository {
            // Each poll records its token. Nothing is verified until a test sets verifiedToken.
            override suspend fun checkQRCodeIsVerifiedForTV(pullToken: String): Boolean {
                checkedTokens += pullToken
                return pullToken == verifiedToken
            }
            override suspend fun getAuthCodeForTV() = AuthCode("CODE${++codes}", "token$codes")
            override suspend fun logout() = Unit
            override suspend fun getAccessTokenForLoggedIn() = "access"
            override suspend fun isLoggedIn() = false
            override suspend fun checkTVCode(code: String) = Unit
            override suspend fun getUserId() = "1"
        },
        object : user.FakeUserRepository() {
            override suspend fun checkGeo() = true
            override suspend fun isUserRegistered() = true
            // Counts user loads so a test can tell that sign-in loaded the user exactly once.
            override suspend fun loadUser() { usersLoaded++ }
            override suspend fun registerUser(withNewsletters: Boolean) = Unit
            override suspend fun getRegTerms() = emptyList<domain.RegTerm>()
            override suspend fun isPaidPlan() = false
        }
    ).also { it.liveData.observeForever { event -> events += event } }

    /**
     * Runs the main-looper tasks due within duration, which moves the view model's clock forward.
     */
    private fun advance(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    @Test
    fun verifiedCodeSignsInAndStopsPolling() {
        viewModel.fetchTVToken()
        // After 3 seconds the code has arrived and loading is over.
        advance(Duration.ofSeconds(3))
        assertEquals("CODE1", viewModel.readOnlyTokenFlow.value?.code)
        assertFalse(viewModel.readOnlyLoadingFlow.value)

        // From now on token1 verifies, so the next poll within a second signs in.
        verifiedToken = "token1"
        advance(Duration.ofSeconds(1))
        assertEquals(listOf<ScreenEvents>(ScreenEvents.LoggedIn), events)
        // LoggedIn is emitted once and the user is loaded once.
        assertEquals(1, usersLoaded)

        val checks = checkedTokens.size
        advance(Duration.ofMinutes(1))
        // No checks are made in the following minute, so polling has stopped.
        assertEquals(checks, checkedTokens.size)
    }

    @Test
    fun codeExpiresThirtyMinutesAfterItArrived() {
        viewModel.fetchTVToken()
        advance(Duration.ofMinutes(29))
        // At 29 minutes the code is still valid.
        assertFalse(viewModel.readOnlyExpiredFlow.value)

        advance(Duration.ofMinutes(2))
        // At 31 minutes it has expired.
        assertTrue(viewModel.readOnlyExpiredFlow.value)
        val checks = checkedTokens.size
        advance(Duration.ofMinutes(5))
        // An expired code is not checked any more, and no sign-in happened.
        assertEquals(checks, checkedTokens.size)
        assertTrue(events.isEmpty())
        assertEquals(0, usersLoaded)

        // A new code starts polling again with a fresh 30 minutes.
        viewModel.fetchTVToken()
        advance(Duration.ofSeconds(1))
        assertFalse(viewModel.readOnlyExpiredFlow.value)
        // The new code brings fresh checks within one second.
        assertTrue(checkedTokens.size > checks)
    }

    @Test
    fun aNewCodeReplacesThePollingLoopOfTheOldOne() {
        viewModel.fetchTVToken()
        advance(Duration.ofSeconds(1))
        // The second code's loop takes over from the first.
        viewModel.fetchTVToken()
        advance(Duration.ofMillis(100))
        // Cleared after the switch, so only checks from the new loop are counted.
        checkedTokens.clear()

        advance(Duration.ofSeconds(10))
        // Ten seconds give ten checks, all for token2: one check a second from the new loop and
        // none from the old one.
        assertEquals(List(10) { "token2" }, checkedTokens)
    }
}
