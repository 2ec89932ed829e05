/*
 * Shows the over-limit and maintenance dialogs in a Hilt test activity and reads their bound
 * views. host() builds a fresh activity wired to a RecordingNavigation, so navigation from a
 * dialog is captured rather than performed. The over-limit test needs a player on the basic plan
 * so the view model can name that plan. The maintenance popup needs no backend data.
 */
package games.my.cloud.feature_game_open

import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.RecordingNavigation
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.bradero.BraderoFragment
import games.my.cloud.feature_game_open.bradero.BraderoViewModel
import games.my.cloud.feature_game_open.popup.PopUpFragment
import games.my.cloud.feature_game_open.popup.PopUpViewModel
import games.my.cloud.localdata.db.CloudDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The over-limit and maintenance dialogs of the game card, shown from their own layouts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class GameOpenDialogsTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    private val navigation = RecordingNavigation()

    @After
    fun close() = database.close()

    /**
     * setup() takes the activity to resumed. Navigation is assigned before any dialog is shown, so
     * every call reaches the recorder.
     */
    private fun host() = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get().also { it.navigation = navigation }

    @Test
    fun overLimitDialogNamesThePlanAndSendsItsHoursToThePaymentPage() {
        val users = Player(backend, context, database, "basic").users
        val dialog = host().show(BraderoFragment(), BraderoViewModel(users, context.resources))
        // The title fills in only after the plan has loaded, so the test waits for non-empty text.
        awaitMain(30_000) { dialog.binding?.title?.text?.isNotEmpty() == true }

        // Exactly one ForegroundColorSpan must exist. The text between its start and end must be
        // "Basic", so the colour covers only the plan name.
        val title = dialog.binding!!.title.text as Spanned
        assertEquals("You have used up the hours of the plan Basic", title.toString())
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        assertEquals("Basic", title.substring(title.getSpanStart(span), title.getSpanEnd(span)))
        assertEquals("Buy extra hours to keep playing today.", dialog.binding!!.subtitle.text.toString())

        // Buying goes to the web payment destination. ARG_PLAN_ID carries the over-limit product
        // id, not the basic plan's id.
        dialog.binding!!.actionBuy.performClick()
        awaitMain(30_000) { navigation.destinations.isNotEmpty() }
        val (destination, args) = navigation.destinations.single()
        assertEquals(R.id.action_braderoFragment_to_buyOnWebFragment, destination)
        assertEquals("games.my.cloud.overlimit", args!!.getString("ARG_PLAN_ID"))
    }

    @Test
    fun maintenancePopupShowsItsNoticeAndClosesOnItsButton() {
        val popup = host().show(PopUpFragment(), PopUpViewModel())
        awaitMain(30_000) { popup.binding != null && popup.dialog?.isShowing == true }

        assertEquals("The game is under maintenance", popup.binding!!.title.text.toString())
        popup.binding!!.positiveButton.performClick()
        // The popup counts as closed once its dialog reference is null.
        awaitMain(30_000) { popup.dialog == null }
    }
}
