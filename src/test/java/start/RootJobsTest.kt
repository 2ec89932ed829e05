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
import java.net.HttpURLConnection
import java.net.URL

/** What the root screen does beside the screens: its dialogs, banner, links and SDK callbacks, from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RootJobsTest {
    @get:Rule val app = AppRun()

    @Test
    fun playOverTheLimitShowsTheLimitDialog() {
        app.signIn("heavy", "ultra")
        app.actions.reachLimit("heavy")
        val activity = gameCard(29)
        shown(activity, R.id.actionPlay).first().performClick()

        val screen = settle(activity)
        assertEquals(R.id.braderoFragment, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts.toString(), screen.texts.any { "Ultra" in it })
    }

    @Test
    fun aFailedLoadShowsTheBannerAndRetryRecovers() {
        app.signIn("payer", "basic")
        val activity = app.libraryHome()
        app.server.failNext("getTariffPlans")
        activity.navController.navigate(R.id.action_global_tariffCurrentFragment)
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
        val activity = app.launch(Uri.parse("https://cloud.example/gamepad?host=127.0.0.1&port=5000&remote-gamepad-mode=2"))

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
        MRGSIntegrationCheck.getInstance().restoreRequested = false
        val activity = app.libraryHome()
        val menu = activity.findViewById<BottomNavigationView>(R.id.bnvRoot)!!.menu
        assertTrue(MRGSIntegrationCheck.getInstance().restoreRequested)
        assertNotNull(menu.findItem(R.id.settingsMainFragment))

        // The token expires and the SDK's server no longer takes its refresh token.
        val games = MRGSMyGames.getInstance()!!
        games.authInfo = Optional.of(MRGSAuthInfo(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames, token, "revoked", 1))
        activity.navController.navigate(R.id.action_global_tariffCurrentFragment)
        settle(activity)

        assertFalse(games.isLoggedIn)
        assertNotNull(menu.findItem(R.id.authFragment))
        assertNull(menu.findItem(R.id.settingsMainFragment))
    }

    /** The game's card, opened from the library as its rows open it. */
    private fun gameCard(gameId: Int): FragmentActivity {
        val activity = app.libraryHome()
        activity.navController.navigate(R.id.action_libraryFragment_to_gameCardFragment, bundleOf("gameId" to gameId))
        settle(activity)
        assertEquals(R.id.gameCardFragment, activity.navController.currentDestination!!.id)
        return activity
    }

}
