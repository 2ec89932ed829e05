/*
 * Launches the app from its launcher activity under the AppRun rule and checks where the splash,
 * the bottom bar, the incoming links and a global action lead for a user who is not signed in.
 * completeOnboarding writes the shared preference the onboarding's last page leaves, before the
 * launch reads it, which decides whether the splash opens the onboarding or the library.
 */
package start

import android.content.Context
import android.net.Uri
import games.my.cloud.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's jobs, each run from the launcher activity through the app's component and navigation graph. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppJobsTest {
    @get:Rule val app = AppRun()

    @Test
    fun firstStartGoesFromTheSplashToTheOnboarding() {
        // No preference is written, so the splash sends a first start to the onboarding.
        val activity = app.launch()

        assertEquals(R.id.onboardingFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun startAfterTheOnboardingGoesFromTheSplashToTheLibrary() {
        completeOnboarding()
        val activity = app.launch()

        assertEquals(R.id.libraryFragment, activity.navController.currentDestination!!.id)
        // The library's labels include "Sign in", since no user is signed in.
        assertTrue(currentScreen(activity).texts.containsAll(listOf("Recommended", "Games", "Help", "Sign in")))
    }

    @Test
    fun bottomNavigationOpensHelpAndSignIn() {
        completeOnboarding()
        val activity = app.launch()
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bnvRoot)!!

        // Setting the selected item navigates as a tap would; settle then runs the main looper
        // until the screen stays the same.
        bottomNav.selectedItemId = R.id.helpFragment
        settle(activity)
        assertEquals(R.id.helpFragment, activity.navController.currentDestination!!.id)
        bottomNav.selectedItemId = R.id.authFragment
        settle(activity)
        assertEquals(R.id.authFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun plansLinkSignedOutAsksToSignIn() {
        completeOnboarding()
        val activity = app.launch(Uri.parse("https://cloud.example/plans"))

        // Signed out, the plans link lands on the sign-in screen rather than the plans.
        assertEquals(R.id.authFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun tvCodeLinkSignedOutAsksToSignIn() {
        completeOnboarding()
        val activity = app.launch(Uri.parse("https://cloud.example/tv?code=ABCD"))

        assertEquals(R.id.authFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun currentPlanScreenShowsThePlanAndItsCancel() {
        completeOnboarding()
        val activity = app.launch()
        // The global action opens the current-plan screen directly, with no sign-in first.
        activity.navController.navigate(R.id.action_global_tariffCurrentFragment)

        assertTrue(settle(activity).texts.containsAll(listOf("My plan", "Cancel plan")))
    }

    /** What the onboarding's last page leaves behind, so that the splash opens the library. */
    private fun completeOnboarding() {
        // commit writes synchronously, so the preference is already stored when launch runs the
        // splash.
        RuntimeEnvironment.getApplication().getSharedPreferences("onboardingPrefs", Context.MODE_PRIVATE)
            .edit().putBoolean("KEY_SHOWN", true).commit()
    }
}
