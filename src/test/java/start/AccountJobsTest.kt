/*
 * Drives a signed-in user through the account screens of the launched app. Each test starts from
 * the rule's signIn, and most then call openSettings, which selects the settings item of the
 * bottom bar. Steps go through click, which taps the shown view or Compose node with a given text
 * and waits for the screen to settle. Each returned screen's texts are checked together with the
 * NavController's current destination. Backend effects are read back from the rule's actions
 * (plans, feedback) and server (request counts), and signOut clears the SDK's sign-in after every
 * test.
 */
package start

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import games.my.cloud.R
import app.inject.AppComponent
import app.inject.BaseApplication
import backend.addPaidPayments
import backend.planOf
import backend.subscribe
import kotlinx.coroutines.runBlocking
import optional.Optional
import org.junit.After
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
import org.robolectric.annotation.Config
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork
import ru.pelraro.mrgservice.mygames.MRGSMyGames

/** The signed-in user's jobs (plans, cancellation, settings, promo code, logout), each from the launcher activity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AccountJobsTest {
    /**
     * A new rule for each test: it starts the loopback backend, points the app's URL properties at
     * it, then stops it and resets the SDK's static instances after the test.
     */
    @get:Rule val app = AppRun()

    @After
    fun signOut() {
        MRGSMyGames.getInstance()?.authInfo = Optional.EMPTY as Optional<MRGSAuthInfo>
    }

    @Test
    fun planPickerFromTheCurrentPlanListsTheStandInsPlans() {
        // Completes the onboarding, registers the user, gives the SDK a token the backend issued
        // and loads the profile, all before any activity starts.
        app.signIn("player")
        val activity = openSettings()
        // click returns the settled screen it leads to, so the Plan screen's texts are checked
        // straight from its result.
        assertTrue(click(activity, "Plan").texts.containsAll(listOf("My plan", "Choose a plan")))
        val picker = click(activity, "Choose a plan")

        // navController belongs to the root activity's NavHostFragment, so this checks the graph
        // destination rather than what is drawn.
        assertEquals(R.id.tariffPickerFragment, activity.navController.currentDestination!!.id)
        assertTrue(picker.toString(), picker.texts.containsAll(listOf("Basic", "Ultra")))
    }

    @Test
    fun cancellationGoesFromTheCurrentPlanToItsFinalScreenAndSendsTheReason() {
        app.signIn("player")
        // The plan is added after signIn has loaded the profile, unlike signIn's plan argument,
        // which subscribes before that load.
        app.actions.subscribe("player", "ultra")
        val activity = openSettings()
        assertTrue(click(activity, "Plan").texts.containsAll(listOf("Ultra", "Cancel plan")))
        click(activity, "Cancel plan")
        click(activity, "Another reason")
        // The reason form's fields are found by id and filled directly; the send button's
        // performClick does not wait, hence the settle after it.
        activity.findViewById<EditText>(R.id.message)!!.setText("Too few games for me")
        activity.findViewById<EditText>(R.id.email)!!.setText("player@example.com")
        activity.findViewById<View>(R.id.actionSend)!!.performClick()
        val final = settle(activity)

        assertEquals(R.id.daldaNoFinalFragment, activity.navController.currentDestination!!.id)
        assertTrue(final.texts.containsAll(listOf("Cancel the plan", "Keep my plan")))
        // Exactly one feedback record for this user: choosing "Another reason" arrives as cause 3,
        // next to the typed email and message.
        assertEquals(listOf(mapOf("cause" to 3L, "email" to "player@example.com", "message" to "Too few games for me")),
            app.actions.feedback(app.actions.userId("player")))
        // Counted before "Keep my plan", so the later check proves that returning to the current
        // plan loads the profile again.
        val loads = app.server.served("getUserProfile")
        click(activity, "Keep my plan")
        assertEquals(R.id.tariffCurrentFragment, activity.navController.currentDestination!!.id)
        assertTrue(app.server.served("getUserProfile") > loads)
    }

    @Test
    fun moneyReasonShowsTheOfferAndKeepMyPlanKeepsThePlan() {
        // Here the plan is subscribed inside signIn, before its profile load.
        app.signIn("player", "ultra")
        val activity = openSettings()
        click(activity, "Plan")
        click(activity, "Cancel plan")
        // The money reason leads straight to the offer text, with no form to fill as on the
        // other-reason path.
        assertTrue(click(activity, "It costs too much").texts.contains("Keep Ultra for 699.00 a month"))
        click(activity, "Keep my plan")

        // Keeping the plan leaves the user on the cancellation's main screen, and the backend
        // still has them on ultra.
        assertEquals(R.id.daldaNoMainFragment, activity.navController.currentDestination!!.id)
        assertEquals("ultra", app.actions.planOf("player"))
    }

    @Test
    fun planBoughtOnTheWebAfterTheStoreLeftItUnpaid() {
        // The token is kept for the website payment, which posts to the backend as this user.
        val token = app.signIn("player")
        val activity = openSettings()
        click(activity, "Plan")
        click(activity, "Choose a plan")
        click(activity, "Buy for 699.00")
        click(activity, "Pay in the app")
        // The store's billing has no such product here: it reports the purchase failed, and nothing is paid.
        assertTrue(app.sdk.actions.any { it["Description"].orEmpty().startsWith("Invalid SKU: games.my.cloud.ultra") })
        // After the failed store purchase the backend holds no plan for the user.
        assertEquals(null, app.actions.planOf("player"))
        click(activity, "Pay on the website")
        // payOnTheWebsite posts pay?orderId= with the last path segment of the payment page's
        // ARG_URL (a page ending in /abc gives orderId=abc), reports the page loading its
        // done?Success=True address, and settles.
        val picker = app.payOnTheWebsite(activity, token)

        assertEquals(R.id.tariffPickerFragment, activity.navController.currentDestination!!.id)
        // Back on the picker, the bought plan is marked as "Your plan".
        assertTrue(picker.toString(), picker.texts.contains("Your plan"))
    }

    @Test
    fun settingsOpensProfilePaymentsAndSessions() {
        app.signIn("player")
        // One paid payment for the user, which the Payments screen lists below.
        app.actions.addPaidPayments("player", 1)
        val activity = openSettings()

        // The settings title has no fixed text to click, so the view is found by id and tapped.
        activity.findViewById<TextView>(R.id.title)!!.performClick()
        val profile = settle(activity)
        assertEquals(R.id.profileFragment, activity.navController.currentDestination!!.id)
        assertTrue(profile.texts.containsAll(listOf("1000", "player@mail.invalid")))
        // The avatar view holds a drawable once the profile screen has loaded.
        assertNotNull(activity.findViewById<ImageView>(R.id.avatar)!!.drawable)
        // Back returns to settings; the settle lets that screen show before the next click looks
        // for its rows.
        activity.onBackPressedDispatcher.onBackPressed()
        settle(activity)
        val payments = click(activity, "Payments")
        assertEquals(R.id.settingsPaymentsFragment, activity.navController.currentDestination!!.id)
        assertTrue(payments.texts.containsAll(listOf("Payment history", "01.03.2026, 10:15", "299 ₽")))
        activity.onBackPressedDispatcher.onBackPressed()
        settle(activity)
        val sessions = click(activity, "Game sessions")
        assertEquals(R.id.settingsSessionsFragment, activity.navController.currentDestination!!.id)
        assertTrue(sessions.texts.contains("No game sessions yet"))
    }

    @Test
    fun promoCodeFromThePlansLinkAddsTheStandInsHours() {
        app.signIn("player")
        // The plans link is passed as the launch intent's data; for a signed-in user it opens a
        // screen offering the promo code entry.
        val activity = app.launch(Uri.parse("https://cloud.example/plans"))
        click(activity, "I have a promo code")
        assertEquals(R.id.promoCodeFragment, activity.navController.currentDestination!!.id)
        activity.findViewById<EditText>(R.id.promocode)!!.setText("WELCOME")
        val done = click(activity, "Apply")

        assertTrue(done.texts.containsAll(listOf("Promo code activated", "You got 2 hours of play. Back to games")))
        // Applying the code made exactly one check request to the backend.
        assertEquals(1, app.server.served("checkPromoCode"))
    }

    @Test
    fun logoutFromSettingsReturnsToSignedOut() {
        app.signIn("player")
        val activity = openSettings()
        // The first "Log out" is the settings row, which opens a confirmation; click searches the
        // shown dialog first, so the second tap hits the dialog's button.
        assertTrue(click(activity, "Log out").texts.contains("Log out of your account?"))
        click(activity, "Log out")

        assertEquals(R.id.authFragment, activity.navController.currentDestination!!.id)
        assertFalse(MRGSMyGames.getInstance()!!.isLoggedIn)
        // Once signed out, the bottom bar offers sign-in and no longer has the settings item.
        val menu = activity.findViewById<BottomNavigationView>(R.id.bnvRoot)!!.menu
        assertNotNull(menu.findItem(R.id.authFragment))
        assertNull(menu.findItem(R.id.settingsMainFragment))
    }

    @Test
    fun copyrightInSettingsOpensItsScreen() {
        app.signIn("player")
        val activity = openSettings()
        click(activity, "© Cloud games")

        assertEquals(R.id.easterEggFragment, activity.navController.currentDestination!!.id)
    }

    /**
     * Launches, then selects the settings item, which navigates to the destination with the same
     * id; the settle and the assertion let every caller start on a settled settings screen.
     */
    private fun openSettings(): FragmentActivity {
        val activity = app.launch()
        activity.findViewById<BottomNavigationView>(R.id.bnvRoot)!!.selectedItemId = R.id.settingsMainFragment
        settle(activity)
        assertEquals(R.id.settingsMainFragment, activity.navController.currentDestination!!.id)
        return activity
    }

}
