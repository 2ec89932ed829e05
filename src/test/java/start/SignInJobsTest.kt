/*
 * Runs the phone sign-in and onboarding journeys from a fresh launch under the AppRun rule.
 * signInOnPhone opens the auth tab and follows the login page's HTTP redirects outside the web
 * view until a URL starts with the login controller's redirect URL. It then registers the user and
 * hands that URL to the web view client, as the browser would. The onboarding test presses Next
 * five times from the first page and expects the library afterwards.
 */
package start

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.register
import android.view.View
import android.webkit.WebView
import ru.pelraro.mrgservice.mygames.MRGSMyGames
import com.google.android.material.bottomnavigation.BottomNavigationView
import games.my.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.mrgservice.mygames.MyGamesLoginFragment
import java.net.HttpURLConnection
import java.net.URL

/** Sign-in and the onboarding, each run from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignInJobsTest {
    @get:Rule val app = AppRun()

    @Test
    fun phoneSignInThroughTheLoginPageReachesTheLibrarySignedIn() {
        val activity = signInOnPhone()
        val screen = settle(activity)

        assertEquals(R.id.libraryFragment, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts.contains("Recommended"))
        assertTrue(MRGSMyGames.getInstance()!!.isLoggedIn)
        val menu = activity.findViewById<BottomNavigationView>(R.id.bnvRoot)!!.menu
        assertNull(menu.findItem(R.id.authFragment))
        assertNotNull(menu.findItem(R.id.settingsMainFragment))
    }

    @Test
    fun onboardingPagerFinishedOnItsLastPageOpensTheLibrary() {
        val activity = app.launch()
        assertEquals(R.id.onboardingFragment, activity.navController.currentDestination!!.id)

        // The looper is idled after each press, so each page change completes before the next
        // click.
        repeat(5) {
            activity.findViewById<View>(R.id.actionNext)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val screen = settle(activity)

        assertEquals(R.id.libraryFragment, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts.contains("Recommended"))
    }

    /** Opens sign-in from the library and plays the browser on the SDK's login page up to its redirect back to the app. */
    private fun signInOnPhone(): FragmentActivity {
        completeOnboarding()
        val activity = app.launch()
        activity.findViewById<BottomNavigationView>(R.id.bnvRoot)!!.selectedItemId = R.id.authFragment
        shadowOf(Looper.getMainLooper()).idle()
        // The SDK's login fragment is looked up in the platform fragment manager under the tag
        // MRGSMyGames, not in the support one.
        val page = activity.fragmentManager.findFragmentByTag("MRGSMyGames") as MyGamesLoginFragment
        val webView: WebView = page.webView
        var url = shadowOf(webView).lastLoadedUrl
        // Each hop requests the URL with automatic redirects turned off and takes its Location
        // header as the next URL, stopping at the first URL under the redirect URL.
        while (!url.startsWith(page.loginController.redirectUrl)) {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            url = connection.getHeaderField("Location")
            connection.disconnect()
        }
        app.actions.register("user1") // registered on an earlier install
        // A true result means the client took over the redirect instead of letting the web view
        // load it.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url))
        return activity
    }
}
