/*
 * Runs a VK login, friends fetch and logout end to end. The VK SDK is configured to call the API
 * endpoint served by SocialStandIn on a per-test SdkServerActions, and the VK sign-in screen's
 * result is injected by hand. setUp seeds user 100 with friend 101, clears the static MRGService
 * and MRGSVK singletons and starts the service with the VKontakte module enabled. Callbacks store
 * into result and failure, which await() polls while idling the main looper.
 */
package ru.pelraro.mrgservice.vk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.mrgservice.MRGSError
import ru.pelraro.mrgservice.MRGSUser
import ru.pelraro.mrgservice.MRGService
import ru.pelraro.mrgservice.authentication.MRGSCredentials
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback
import ru.pelraro.mrgservice.social.MRGSSocial
import ru.pelraro.mrgservice.vk.ui.VkLoginActivity
import sdkserver.SdkServerActions
import sdkserver.SocialStandIn

/** VK sign-in through the VK SDK, the user, the friends list and logout, on the VK API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MRGSVKTest {
    private lateinit var server: SdkServerActions
    private lateinit var social: SocialStandIn
    private var result: Any? = null
    private var failure: MRGSError? = null

    @Before
    fun setUp() {
        server = SdkServerActions.start("app1")
        social = SocialStandIn().mountOn(server.server)
        social.addUser("100", "Ann", "Lee", "101")
        social.addUser("101", "Bob", "Ray")
        MRGService.instance = null
        MRGService.host = null
        MRGSVK.instance = null
        val app = RuntimeEnvironment.getApplication()
        // The custom API endpoint sends the SDK's VK API requests to the local server, which is
        // where the token issued later is known.
        VK.setConfig(VKApiConfig.Builder(VKApiConfig(app, 1)).setCustomApiEndpoint(social.vkEndpoint()).build())
        val options = Bundle().apply { putString("host", server.baseUrl()) }
        val modules = Bundle().apply { putBundle("VKontakte", Bundle().apply { putString("enable", "true") }) }
        MRGService.service(app, null, "app1", "secret", options, modules)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun await() {
        val deadline = System.currentTimeMillis() + 10000
        while (result == null && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun signInGivesUserAndFriendsAndLogoutSignsOut() {
        val vk = MRGSVK.getInstance()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        vk.login(object : MRGSLoginCallback {
            override fun onSuccess(credentials: MRGSCredentials) {
                result = credentials
            }

            override fun onError(error: MRGSError) {
                failure = error
            }
        })
        // login() starts VkLoginActivity from the current activity. The intent recorded by the
        // shadow is used to build and set up that activity.
        val login = Robolectric.buildActivity(VkLoginActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // VK's sign-in screen answers with the token of the stand-in's user.
        val auth = shadowOf(login.get()).nextStartedActivityForResult
        // A token the server accepts for user 100 is issued directly, in place of a real VK
        // sign-in.
        val token = social.issueToken("100")
        // Answers the activity's pending request with RESULT_OK and a query-style string carrying
        // the token, user id 100 and expires_in.
        shadowOf(login.get()).receiveResult(auth.intent, Activity.RESULT_OK,
            Intent().putExtra("extra-token-data", "access_token=$token&user_id=100&expires_in=0"))
        await()
        assertNull(failure)
        val credentials = result as MRGSCredentials
        assertEquals("100", credentials.userId)
        assertEquals("Ann", credentials.user.firstName())
        assertTrue(credentials.authInfo.grantedScopes.contains("friends"))
        assertTrue(vk.isLoggedIn)

        // Cleared so await() waits for the friends callback rather than returning on the
        // credentials already stored.
        result = null
        vk.getFriends(object : MRGSSocial.FriendsCallback {
            override fun onSuccess(users: List<MRGSUser>) {
                result = users
            }

            override fun onError(error: MRGSError) {
                failure = error
            }
        })
        await()
        assertNull(failure)
        @Suppress("UNCHECKED_CAST")
        val friends = result as List<MRGSUser>
        // Only 101 is expected, the sole friend given to user 100 in setUp.
        assertEquals(listOf("101"), friends.map { it.userId() })

        vk.logout()
        assertFalse(vk.isLoggedIn)
        // A newly constructed MRGSVK also reports logged out, so logout cleared stored state, not
        // only this instance.
        assertFalse(MRGSVK().isLoggedIn)
    }
}
