/*
 * Runs the TV journeys under television qualifiers: the onboarding video, sign-in by a code
 * confirmed from a phone, code expiry, terms acceptance, plans, logout, and the play-denied and
 * update screens. Tests seed state through app.actions, app.server mounts and the authPrefs access
 * token before launching, then read destinations and texts through settle and currentScreen.
 * signInByCode stores a registered user's token and loads the profile without any screen.
 * confirmOnPhone switches to phone qualifiers for the confirming link and back, then drops the
 * phone's SDK session. The before and after hooks set and clear the video URL system property so
 * it does not carry over between tests.
 */
package start

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import app.inject.AppComponent
import app.inject.BaseApplication
import backend.BackendStandIn
import backend.isRegistered
import backend.register
import backend.subscribe
import games.my.cloud.R
import kotlinx.coroutines.runBlocking
import optional.Optional
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.os.Looper
import android.os.SystemClock
import ru.pelraro.mrgservice.mygames.MRGSMyGames
import java.net.HttpURLConnection
import java.time.Duration
import java.util.function.LongSupplier
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The TV's jobs, each run from the launcher activity on a television through the TV's navigation graph. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TvJobsTest {
    @get:Rule val app = AppRun()

    @Before
    fun videoOnThisMachine() {
        System.setProperty("onboarding.video.url", app.server.baseUrl() + "onboarding.mp4")
    }

    @After
    fun clearVideo() {
        System.clearProperty("onboarding.video.url")
    }

    @Test
    fun firstStartPlaysTheOnboardingVideoAndGoesOnToTheLibrary() {
        // The stand-in has no video to give, so the player ends the onboarding at once.
        app.server.mount("onboarding.mp4") { BackendStandIn.Response.error(404, "No video") }
        // Destinations from every activity created afterwards are collected in order, so the list
        // records the whole path, not just where it ends.
        val visited = mutableListOf<Int>()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Post-created runs after the activity's onCreate has returned, so the listener is
            // attached once the activity's content is in place.
            override fun onActivityPostCreated(activity: Activity, state: Bundle?) {
                (activity as FragmentActivity).navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
            }
            override fun onActivityCreated(activity: Activity, state: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
        val activity = app.launch()

        // The list is compared exactly, so any extra or repeated destination fails.
        assertEquals(listOf(R.id.splashFragment, R.id.onboardingTVFragment, R.id.libraryFragment), visited)
        assertTrue(currentScreen(activity).texts.contains("Recommended"))
        // The TV layout has no bottom navigation view.
        assertNull(activity.findViewById<View>(R.id.bnvRoot))
    }

    @Test
    fun signInByCodeShowsTheCodeAndOnceAPhoneConfirmsItReachesTheLibrarySignedIn() {
        completeOnboarding()
        val activity = app.launch()
        // The library's top buttons show a picture and a word each.
        listOf(R.id.navSettings, R.id.navSearch, R.id.navLibrary, R.id.login).map { shown(activity, it).single() as TextView }
            .forEach { assertTrue(it.text.isNotEmpty() && it.compoundDrawablesRelative[0] != null) }
        val codeScreen = click(activity, activity.getString(R.string.menu_auth))
        assertEquals(R.id.authTVFragment, activity.navController.currentDestination!!.id)
        // single fails unless exactly one six-digit text is on screen.
        val code = codeScreen.texts.single { it.matches(Regex("\\d{6}")) }
        // Left on the remote, with no expired code's buttons to move to, keeps the code screen.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT))
        settle(activity)
        assertEquals(R.id.authTVFragment, activity.navController.currentDestination!!.id)

        confirmOnPhone(code, "viewer")
        val library = settle(activity)

        assertEquals(R.id.libraryFragment, activity.navController.currentDestination!!.id)
        assertTrue(library.texts.contains("Recommended"))
        // The app now asks the backend as the phone's user.
        assertEquals(app.actions.userId("viewer").toString(), runBlocking { component().authRepositoryProvider.get().getUserId() })
    }

    @Test
    @Config(instrumentedPackages = ["games.my.cloud.feature_auth.tv"]) // the TV screen's clock is then the test's
    fun aCodePastTheAppsAgeShowsAsExpired() {
        // The backend's clock follows the emulated uptime that the looper advances, so idling ages
        // the code on the backend as well as on screen.
        app.actions.clock = LongSupplier { SystemClock.uptimeMillis() }
        completeOnboarding()
        val activity = app.launch()
        activity.findViewById<View>(R.id.login)!!.performClick()
        val code = settle(activity).texts.single { it.matches(Regex("\\d{6}")) }
        // The test expects 31 minutes to be past the code's lifetime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        val screen = settle(activity)

        assertTrue(screen.toString(), activity.getString(R.string.tv_auth_expired_title) in screen.texts)
        // Confirming the expired code afterwards gets 404, so the backend rejects it too.
        assertEquals(404, app.post("checkTV", app.actions.issueToken("viewer"), """{"code": "$code"}"""))
    }

    @Test
    fun aUserSignedInByCodeTheServiceDoesNotKnowAcceptsTheTermsOnTheTvScreen() {
        completeOnboarding()
        RuntimeEnvironment.getApplication().getSharedPreferences("authPrefs", Context.MODE_PRIVATE)
            .edit().putString("KEY_ACCESS_TOKEN", app.actions.issueToken("newcomer")).commit()
        val activity = app.launch()
        val terms = settle(activity)
        assertEquals(terms.toString(), R.id.registerFragment, activity.navController.currentDestination!!.id)
        assertTrue(terms.texts.toString(), terms.texts.containsAll(listOf("Welcome!", "I accept the terms of use:")))

        // The checkbox is Compose content, so it is found as the first semantics node with a
        // toggleable state and clicked through its OnClick action.
        val box = composeRoots(activity.window.decorView).firstNotNullOf { root ->
            root.semanticsOwner.getAllSemanticsNodes(true).firstOrNull { it.config.contains(SemanticsProperties.ToggleableState) }
        }
        box.config[SemanticsActions.OnClick].action!!.invoke()
        val library = click(activity, "Continue")

        assertTrue(app.actions.isRegistered("newcomer"))
        assertEquals(library.toString(), R.id.libraryFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun plansLinkOpensTheTvPlanScreenWhichSeesThePlanPaidOnTheWeb() {
        signInByCode("viewer")
        val activity = app.launch(Uri.parse("https://cloud.example/plans"))
        val plans = settle(activity)
        assertEquals(R.id.tariffTVFragment, activity.navController.currentDestination!!.id)
        // The plan screen is expected to show "Choose a plan" together with a six-digit code.
        assertTrue(plans.toString(), plans.texts.contains("Choose a plan") && plans.texts.any { it.matches(Regex("\\d{6}")) })

        app.actions.subscribe("viewer", "ultra")
        val paid = click(activity, "I have paid")

        assertTrue(paid.toString(), paid.texts.contains("Your plan is active"))
    }

    @Test
    fun planFromTheSettingsShowsThePaidPlanOnTheTvScreen() {
        signInByCode("payer", "ultra")
        val activity = app.launch()
        activity.findViewById<View>(R.id.navSettings)!!.performClick()
        settle(activity)
        val current = click(activity, "Plan")

        assertEquals(R.id.tariffTVFragment, activity.navController.currentDestination!!.id)
        assertTrue(current.toString(), current.texts.contains("Your plan: Ultra"))
    }

    @Test
    fun logoutFromTheSettingsAsksOnTheTvScreenAndReturnsToTheCode() {
        signInByCode("viewer")
        val activity = app.launch()
        activity.findViewById<View>(R.id.navSettings)!!.performClick()
        settle(activity)
        click(activity, "Log out")
        assertEquals(R.id.logoutTVFragment, activity.navController.currentDestination!!.id)

        // This second "Log out" is the confirming button on the logout screen.
        click(activity, "Log out")

        assertEquals(R.id.authTVFragment, activity.navController.currentDestination!!.id)
        assertFalse(runBlocking { component().authRepositoryProvider.get().isLoggedIn() })
    }

    @Test
    fun playWithThePlansHoursUsedUpShowsTheTvOverLimitScreen() {
        signInByCode("payer", "ultra")
        // The backend's answer once the plan's hours are used up: a link to buy more.
        app.server.mount("launchQueue") { BackendStandIn.Response.ok(mapOf("status" to "denied", "url" to "https://pay.invalid/hours")) }
        val activity = app.launch()
        // The first library text starting with "Game " is opened as the game card.
        click(activity, currentScreen(activity).texts.first { it.startsWith("Game ") })
        activity.findViewById<View>(R.id.actionPlay)!!.performClick()
        val screen = settle(activity)

        assertEquals(R.id.braderoTVFragment, activity.navController.currentDestination!!.id)
        assertTrue(screen.toString(), screen.texts.containsAll(listOf("You have used up the hours of the plan Ultra", "Buy hours")))
    }

    @Test
    fun playOnAMailOnlyPlanWithAnotherLauncherShowsTheTvMailOnlyScreen() {
        app.actions.addPlan(5, "Mail month", "mygames_month", "199.00", 1800, 2)
        signInByCode("payer", "mygames_month")
        val activity = app.launch()
        val game = currentScreen(activity).texts.first { it.startsWith("Game ") }
        click(activity, game)
        activity.findViewById<View>(R.id.actionPlay)!!.performClick()
        val screen = settle(activity)

        assertEquals(R.id.cyleRoTVFragment, activity.navController.currentDestination!!.id)
        // The title is formatted with the game's label, so the whole text must match exactly.
        assertTrue(screen.toString(), screen.texts.contains(activity.getString(R.string.only_mail_title, game)))
    }

    @Test
    fun startWithAnAppTheBackendNoLongerServesShowsTheTvUpdateScreen() {
        completeOnboarding()
        // The backend's answer to a version it no longer serves.
        app.server.mount("checkGeo") { BackendStandIn.Response.error(410, "Update required") }
        val activity = app.launch()

        assertEquals(R.id.libraryUpdateTVFragment, activity.navController.currentDestination!!.id)
        assertTrue(currentScreen(activity).texts.contains(activity.getString(R.string.library_update_action)))
    }

    /**
     * The application's component, through which the tests reach repositories directly.
     */
    private fun component() = (RuntimeEnvironment.getApplication() as BaseApplication).generatedComponent() as AppComponent

    /**
     * What a sign-in by code leaves on the TV: the backend's token of a registered user (on [plan], if any) and
     * the user's profile loaded, with the onboarding done.
     */
    private fun signInByCode(login: String, plan: String? = null) {
        completeOnboarding()
        val token = app.actions.issueToken(login)
        app.actions.register(login)
        plan?.let { app.actions.subscribe(login, it) }
        RuntimeEnvironment.getApplication().getSharedPreferences("authPrefs", Context.MODE_PRIVATE)
            .edit().putString("KEY_ACCESS_TOKEN", token).commit()
        // Loads the profile with the stored token, so the launch that follows finds a signed-in
        // user.
        runBlocking { AppComponent.createUserRepository(component()).loadUser() }
    }

    /**
     * A registered user's phone opens the TV's link in the app, which confirms the code. The phone's sign-in (in
     * the SDK) is then taken off, as it stays on the phone: the TV goes on with its own token.
     */
    private fun confirmOnPhone(code: String, login: String) {
        // Phone qualifiers apply while the link is confirmed, and the TV ones are restored
        // afterwards for the rest of the test.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi")
        app.signIn(login)
        app.launch(Uri.parse("https://cloud.example/tv?code=$code"))
        MRGSMyGames.getInstance()!!.authInfo = Optional.ofNullable(null)
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-xhdpi")
    }

    /**
     * Uses the same isShown pruning as visibleTexts, and lists every Compose root in the tree,
     * nested ones included.
     */
    private fun composeRoots(view: View): List<RootForTest> = if (!view.isShown) emptyList() else
        listOfNotNull(view as? RootForTest) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

}
