/*
 * Exercises what the root activity does around its screens. That covers the over-limit purchase
 * path, the error banner with retry, a gamepad deep link passed to another activity, the launcher
 * picker, a logout forced by a rejected refresh token, and the support and Play Games sign-in
 * activities. Tests set account state through app.signIn and app.actions, launch the app or open
 * the library, then act on views or the navigation controller. They call settle before reading the
 * destination or texts. The gameCard helper opens a card by game id and fails early if the card is
 * not the destination.
 */
package start

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.inject.AppComponent
import app.inject.BaseApplication
import backend.reachLimit
import backend.subscribe
import com.google.android.material.bottomnavigation.BottomNavigationView
import games.my.cloud.R
import kotlinx.coroutines.runBlocking
import optional.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.mrgservice.MRGSIntegrationCheck
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork
import ru.pelraro.mrgservice.mygames.MRGSMyGames
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.robolectric.Robolectric
import ru.pelraro.mrgservice.MRGSError
import ru.pelraro.mrgservice.authentication.MRGSCredentials
import ru.pelraro.mrgservice.authentication.MRGSLoginCallback
import ru.pelraro.mrgservice.googlegames.MRGSGoogleGames
import ru.pelraro.mrgservice.support.internal.ui.support.MyGamesSupportActivity
import ru.pelraro.mrgservice.support.internal.ui.support.v2.SupportFragment
import ru.pelraro.mrgservice.utils.ResultReceiverActivity
import java.net.HttpURLConnection
import java.net.URL

/** What the root screen does beside the screens: its dialogs, banner, links and SDK callbacks, from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RootJobsTest {
    @get:Rule val app = AppRun()

    @Test
    fun playOverTheLimitBuysHoursAndThenQueues() {
        // The token is kept because the web payment later has to be completed as this same user.
        val token = app.signIn("heavy", "ultra")
        app.actions.reachLimit("heavy")
        val activity = gameCard(29)
        // With the limit reached, Play on the first shown play control must lead to the over-limit
        // screen rather than the queue.
        shown(activity, R.id.actionPlay).first().performClick()

        val screen = settle(activity)
        assertEquals(R.id.braderoFragment, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts.toString(), screen.texts.any { "Ultra" in it })
        click(activity, "Buy hours")
        click(activity, "Pay on the website")
        app.payOnTheWebsite(activity, token)
        // Paying leaves the over-limit screen current. Stay dismisses it, and the second Play
        // press then reaching the game queue shows the bought hours took effect.
        assertEquals(R.id.braderoFragment, activity.navController.currentDestination!!.id)
        click(activity, "Stay")
        shown(activity, R.id.actionPlay).first().performClick()
        settle(activity)
        assertEquals(R.id.gameQueueFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun aFailedLoadShowsTheBannerAndRetryRecovers() {
        app.signIn("payer", "basic")
        val activity = app.libraryHome()
        // The failure is armed before navigating, so the plans request made on opening the tariff
        // screen is the one that fails.
        app.server.failNext("getTariffPlans")
        activity.navController.navigate(R.id.action_global_tariffCurrentFragment)
        // The banner view is fetched once and checked again after retry, so that same view must go
        // from visible to gone.
        val banner = activity.findViewById<View>(R.id.errorContainer)!!

        assertTrue(settle(activity).texts.contains(activity.getString(R.string.error_network_title)))
        assertEquals(View.VISIBLE, banner.visibility)
        activity.findViewById<View>(R.id.errorRetry)!!.performClick()
        val screen = settle(activity)
        assertEquals(View.GONE, banner.visibility)
        assertTrue(screen.texts.toString(), screen.texts.contains("Basic"))
    }

    @Test
    fun remoteGamepadLinkHandsHostAndPortToThePlayer() {
        completeOnboarding()
        // The link carries host, port and remote-gamepad-mode as query parameters. The launch is
        // expected to start an ACTION_VIEW intent that keeps all three values unchanged.
        val activity = app.launch(Uri.parse("https://cloud.example/gamepad?host=127.0.0.1&port=5000&remote-gamepad-mode=2"))

        // Robolectric records started activities without running them, and nextStartedActivity is
        // null if nothing was started, which the next assertion catches.
        val started = shadowOf(activity).nextStartedActivity
        assertNotNull(started)
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("127.0.0.1", started.data!!.getQueryParameter("host"))
        assertEquals("5000", started.data!!.getQueryParameter("port"))
        assertEquals("2", started.data!!.getQueryParameter("remote-gamepad-mode"))
    }

    @Test
    fun playWithSeveralLaunchersOpensTheLauncherPicker() {
        app.signIn("picker")
        // Game 8 runs on two launchers, so neither is chosen for the user.
        val activity = gameCard(8)
        shown(activity, R.id.actionPlay).first().performClick()

        val screen = settle(activity)
        assertEquals(R.id.gameLaunchersFragmentLocal, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("steam", "epic")))
    }

    @Test
    fun logoutFromOutsideReturnsTheAppToSignedOut() {
        val token = app.signIn("leaver")
        // The flag is cleared before opening the library, so finding it true afterwards shows that
        // the library start asked for a restore.
        MRGSIntegrationCheck.getInstance().restoreRequested = false
        val activity = app.libraryHome()
        val menu = activity.findViewById<BottomNavigationView>(R.id.bnvRoot)!!.menu
        assertTrue(MRGSIntegrationCheck.getInstance().restoreRequested)
        // Signed in, the bottom menu holds the settings item.
        assertNotNull(menu.findItem(R.id.settingsMainFragment))

        // The token expires and the SDK's server no longer takes its refresh token.
        val games = MRGSMyGames.getInstance()!!
        // An expiry of 1 second after the epoch makes the session expired at once, so the
        // navigation that follows must go through the refresh.
        games.authInfo = Optional.of(MRGSAuthInfo(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames, token, "revoked", 1))
        activity.navController.navigate(R.id.action_global_tariffCurrentFragment)
        settle(activity)

        // The menu read before the logout is the one checked, so its items must be replaced in
        // place, with auth added and settings removed.
        assertFalse(games.isLoggedIn)
        assertNotNull(menu.findItem(R.id.authFragment))
        assertNull(menu.findItem(R.id.settingsMainFragment))
    }

    @Test
    fun helpOpensTheSupportPageThroughItsDeclaredScreen() {
        completeOnboarding()
        val activity = app.launch()
        // As on a device, an activity the manifest lacks is not started.
        shadowOf(activity.application).checkActivities(true)
        activity.findViewById<BottomNavigationView>(R.id.bnvRoot)!!.selectedItemId = R.id.helpFragment
        settle(activity)
        // The intent the help tab started is built into a real activity here, because Robolectric
        // only records it. A null intent would mean the tab started nothing.
        val widget = Robolectric.buildActivity(MyGamesSupportActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        settle(activity)

        // The support activity's first fragment is its support fragment. The last URL that
        // fragment's web view loaded must be the backend's support auth endpoint with a code.
        val page = shadowOf((widget.hostFragmentManager.fragments[0] as SupportFragment).webView).lastLoadedUrl
        assertTrue(page, page.startsWith(app.server.baseUrl() + "support/api/auth?code="))
    }

    @Test
    fun playGamesLoginGetsPastItsManifestCheckToTheSignInScreen() {
        completeOnboarding()
        // What the SDK's logins module makes of a "GoogleGames" bundle at start-up (README, Settings).
        val games = MRGSGoogleGames.createInstance(MRGSGoogleGames.InitParams(bundleOf("enable" to "true", "clientId" to "games-client")))
        val activity = app.launch()
        shadowOf(activity.application).checkActivities(true)
        // The error stays null unless onError runs, so the !! at the end fails the test if the
        // login never reports an error.
        var error: MRGSError? = null
        games.login(object : MRGSLoginCallback {
            override fun onSuccess(credentials: MRGSCredentials) = Unit
            override fun onError(e: MRGSError) { error = e }
        })
        settle(activity)
        // No Play services here: the silent sign-in fails and the sign-in screen answers cancelled.
        val proxy = Robolectric.buildActivity(ResultReceiverActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The proxy starts the sign-in intent for a result. That intent is built as the hub
        // activity, and the hub's result code and data are fed back to the proxy by hand.
        val signIn = shadowOf(proxy).nextStartedActivityForResult.intent
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, signIn).setup().get()
        shadowOf(proxy).receiveResult(signIn, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        settle(activity)

        assertEquals(56, error!!.errorCode)
    }

    /** The game's card, opened from the library as its rows open it. */
    private fun gameCard(gameId: Int): FragmentActivity {
        val activity = app.libraryHome()
        activity.navController.navigate(R.id.action_libraryFragment_to_gameCardFragment, bundleOf("gameId" to gameId))
        settle(activity)
        // Checking the destination here makes a failed navigation fail in the helper instead of as
        // a later, less clear assertion.
        assertEquals(R.id.gameCardFragment, activity.navController.currentDestination!!.id)
        return activity
    }

}
