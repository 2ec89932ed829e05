package games.my.cloud.data

import android.app.Application
import app.storage.prefs.AuthPrefs
import games.my.cloud.remotedata.dto.AuthTVApiRequest
import games.my.cloud.repositories.auth.AuthRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** TV sign-in with a code confirmed from a signed-in phone, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRepositoryTest {
    @get:Rule val backend = Backend()
    private val prefs = AuthPrefs(RuntimeEnvironment.getApplication())

    @Test
    fun tvSignsInOnceThePhoneConfirmsItsCode() = runBlocking {
        val tv = AuthRepositoryImpl(backend.api, prefs)
        val code = tv.getAuthCodeForTV()
        // Before confirmation the poll is false and no token is stored.
        assertFalse(tv.checkQRCodeIsVerifiedForTV(code.token))
        assertFalse(prefs.hasAccessToken())

        val phone = backend.signIn("owner")
        backend.api.checkTV(phone.getAccessTokenForLoggedIn(), AuthTVApiRequest(code.code))

        assertTrue(tv.checkQRCodeIsVerifiedForTV(code.token))
        assertTrue(prefs.hasAccessToken())
    }

    @Test
    fun expiredCodeNeverSignsIn() = runBlocking {
        val tv = AuthRepositoryImpl(backend.api, prefs)
        val code = tv.getAuthCodeForTV()
        val now = System.currentTimeMillis()
        backend.actions.clock = java.util.function.LongSupplier { now + 31 * 60 * 1000 } // past the app's TOKEN_AGE

        assertFalse(tv.checkQRCodeIsVerifiedForTV(code.token))
        assertFalse(prefs.hasAccessToken())
    }

    @Test
    fun anUnknownExpiryDropsTheStoredOne() {
        prefs.saveAccessTokenExpiry(5L)
        // Saving a null expiry removes the key from the authPrefs file rather than keeping the
        // earlier value 5.
        prefs.saveAccessTokenExpiry(null)
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("authPrefs", 0).contains("KEY_ACCESS_TOKEN_EXPIRED"))
    }
}
