/*
 * Drives two journeys through the launched activity under the AppRun rule. The first is a
 * signed-in user whose account the backend does not know, who passes the terms screen into the
 * library. The second is a game card that opens the maintenance pop-up. Each test first sets
 * backend and SDK state and only then launches. It then checks the navigation destination and the
 * texts that settle or click return.
 */
package start

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import backend.isRegistered
import backend.startMaintenance
import games.my.cloud.R
import optional.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork
import ru.pelraro.mrgservice.mygames.MRGSMyGames

/** Registration and the maintenance pop-up, each run from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RegisterJobsTest {
    @get:Rule val app = AppRun()

    @Test
    fun aSignedInUserTheServiceDoesNotKnowAcceptsTheTermsAndReachesTheLibrary() {
        completeOnboarding()
        val token = app.actions.issueToken("newcomer")
        // The SDK gets a MyGames session that carries the issued token and expires one day ahead
        // (now in seconds plus 86,400), so the app starts signed in as a login that is checked
        // below to become registered.
        MRGSMyGames.getInstance()!!.authInfo = Optional.of(MRGSAuthInfo(
            MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames, token, "refresh", System.currentTimeMillis() / 1000 + 86_400))
        val activity = app.launch()
        val dialog = settle(activity)
        // Passing the screen's description as the message means a wrong destination reports what
        // was on screen instead of just two ids.
        assertEquals(dialog.toString(), R.id.registerFragment, activity.navController.currentDestination!!.id)
        assertTrue(dialog.texts.toString(), dialog.texts.containsAll(listOf("Welcome!", "Terms of use,", "Privacy policy,")))

        // Acceptance is ticked before Continue, and Continue is then expected to register the
        // login and land on the library.
        click(activity, "I accept the terms of use:")
        val library = click(activity, "Continue")

        assertTrue(app.actions.isRegistered("newcomer"))
        assertEquals(library.toString(), R.id.libraryFragment, activity.navController.currentDestination!!.id)
        assertTrue(library.texts.contains("Recommended"))
    }

    @Test
    fun aGameUnderMaintenanceShowsThePopUpFromItsCard() {
        completeOnboarding()
        app.actions.startMaintenance(29) // the stand-in's highest-priority game, first of the recommended row
        val activity = app.launch()
        // The card itself is clicked, not a play control, since opening it is what must raise the
        // pop-up.
        clickIn(activity.window.decorView, "Game V29")
        val popUp = settle(activity)

        assertEquals(popUp.toString(), R.id.popUpFragment, activity.navController.currentDestination!!.id)
        assertTrue(popUp.texts.contains(activity.getString(R.string.game_maintenance_title)))
    }

}
