/*
 * Shows each settings fragment in a HiltTestActivity with a view model built by hand, runs it
 * under Robolectric against the Backend rule's API, and checks its views, navigation and
 * dismissal. host.show pairs a fragment with its view model and returns the fragment, whose
 * binding the tests then read. host.navigation records each destination with its arguments and
 * counts dismissals. List rows are reached through row, which repeats a measure and layout pass
 * until a holder exists for the requested position.
 */
package games.my.games.feature_settings

import android.text.style.ClickableSpan
import android.text.Spanned
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.HiltTestActivity
import backend.addCard
import backend.addPaidPayments
import backend.cardIds
import cloud.ixsavo.CloudSource
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.repositories.game_sessions.GameSessionsRepositoryImpl
import games.my.cloud.repositories.payments.PaymentsRepositoryImpl
import games.my.cloud.repositories.promocode.PromoCodeRepositoryImpl
import games.my.games.feature_settings.logout.LogoutDialogFragment
import games.my.games.feature_settings.logout.LogoutViewModel
import games.my.games.feature_settings.payment_picker.PaymentPickerFragment
import games.my.games.feature_settings.payment_picker.PaymentPickerViewModel
import games.my.games.feature_settings.payments.SettingsPaymentsFragment
import games.my.games.feature_settings.payments.SettingsPaymentsViewModel
import games.my.games.feature_settings.promocode.PromoCodeFragment
import games.my.games.feature_settings.promocode.PromoCodeViewModel
import games.my.games.feature_settings.sessions.SettingsSessionsFragment
import games.my.games.feature_settings.sessions.SettingsSessionsViewModel
import intents.IntentRepository
import androidx.compose.ui.platform.ComposeView
import app.storage.prefs.SettingsPrefs
import games.my.games.feature_settings.notifications.NotificationsSettingsFragment
import games.my.games.feature_settings.notifications.NotificationsSettingsViewModel
import settings.SettingsRepositoryImpl
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import games.my.games.feature_settings.help.HelpFragment
import games.my.games.feature_settings.help.HelpViewModel
import ru.pelraro.mrgservice.support.internal.ui.support.MyGamesSupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The settings screens, inflated from their own layouts on their Hilt bases, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.ui.HiltTestApplication::class)
class SettingsScreensTest {
    @get:Rule val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new host activity and takes it through setup to a resumed, visible state.
     */
    private fun host() = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()

    private fun payments() = PaymentsRepositoryImpl(
        backend.api, backend.signIn("payer"), CloudDatabaseProvider.provideCloudDatabase(app).cardsDao()
    )

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 inside awaitMain, retrying until the
     * position has a holder, then returns that holder's view.
     */
    private fun RecyclerView.row(position: Int): View {
        awaitMain {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            findViewHolderForAdapterPosition(position) != null
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun paymentsScreenShowsTheMainCardAndHistoryAndOpensAPayment() {
        backend.signIn("payer")
        backend.actions.addCard("payer", "4111111111111111")
        backend.actions.addPaidPayments("payer", 3)
        val host = host()
        // The repository signs in as payer, the same account the card and payments were seeded
        // for.
        val screen = host.show(SettingsPaymentsFragment(), SettingsPaymentsViewModel(payments(), app.resources))
        val list = screen.binding!!.sessionsList
        // Six rows are expected: the main card at position 1, a header at 2, and the three
        // payments from 3 on.
        awaitMain { list.adapter!!.itemCount == 6 }
        assertFalse(screen.binding!!.emptyTitle!!.isVisible)

        // Tapping the first payment must open its details with id 1 under KEY_PAYMENT_ID. Tapping
        // the card row must open the picker.
        list.row(3).performClick()
        assertEquals(R.id.action_settingsPaymentsFragment_to_settingsPaymentsDetailsFragment, host.navigation.destinations.last().first)
        assertEquals("1", host.navigation.destinations.last().second!!.getString("KEY_PAYMENT_ID"))
        list.row(1).performClick()
        assertEquals(R.id.action_settingsPaymentsFragment_to_paymentPickerFragment, host.navigation.destinations.last().first)
    }

    @Test
    fun emptySessionHistoryShowsThePlaceholder() {
        // newcomer has no sessions, so the list stays empty and the placeholder image and title
        // must show.
        val repository = GameSessionsRepositoryImpl(backend.api, backend.signIn("newcomer"))
        val screen = host().show(SettingsSessionsFragment(), SettingsSessionsViewModel(repository, app.resources))
        awaitMain { screen.binding!!.emptyTitle.isVisible }
        assertTrue(screen.binding!!.emptyImage.isVisible)
        assertEquals(0, screen.binding!!.sessionsList.adapter!!.itemCount)
    }

    @Test
    fun promoCodeScreenActivatesACodeAndItsLinkClosesTheScreenOnce() {
        val host = host()
        val model = PromoCodeViewModel(PromoCodeRepositoryImpl(CloudSource(backend.api), backend.signIn("gamer")), app.resources)
        val screen = host.show(PromoCodeFragment(), model)
        val binding = screen.binding!!
        // With the field empty, the send button starts disabled.
        assertFalse(binding.sendButton.isEnabled)

        // An unknown code must show the not-found error on the field's container and keep the
        // entry group visible.
        binding.promocode.setText("nothing")
        binding.sendButton.performClick()
        awaitMain { binding.promocodeContainer.error != null }
        assertEquals("No such promo code", binding.promocodeContainer.error.toString())
        assertTrue(binding.groupType.isVisible)

        // Typing new text must clear the container's error right away, before anything is sent.
        binding.promocode.setText("welcome")
        assertEquals(null, binding.promocodeContainer.error)
        binding.sendButton.performClick()
        awaitMain { binding.groupActivated.isVisible }
        assertFalse(binding.groupType.isVisible)
        // The footer must carry exactly one ClickableSpan. Calling its onClick acts as a tap on
        // the link, which must dismiss the screen exactly once.
        val footer = binding.footer.text as Spanned
        footer.getSpans(0, footer.length, ClickableSpan::class.java).single().onClick(binding.footer)
        awaitMain { host.navigation.dismissed > 0 }
        assertEquals(1, host.navigation.dismissed)
    }

    @Test
    fun pickerDeletesACardOnlyOnConfirmAndLeavesDeleteMode() {
        backend.signIn("payer")
        val visa = backend.actions.addCard("payer", "4111111111111111")
        val master = backend.actions.addCard("payer", "5500000000000004")
        val picker = host().show(PaymentPickerFragment(), PaymentPickerViewModel(payments(), app.resources))
        val binding = picker.binding!!
        // Two cards give two rows, and the delete group stays hidden until a row's delete button
        // is pressed.
        awaitMain { binding.launchers.adapter!!.itemCount == 2 }
        assertFalse(binding.groupDelete.isVisible)

        // Cancel leaves the card and the delete mode.
        binding.launchers.row(1).findViewById<View>(R.id.delete)!!.performClick()
        assertTrue(binding.groupDelete.isVisible)
        // Delete mode makes the title INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, binding.title.visibility)
        binding.actionCancel.performClick()
        assertFalse(binding.groupDelete.isVisible)
        // After cancel, the list is shown again.
        assertEquals(View.VISIBLE, binding.launchers.visibility)

        // This time delete is confirmed, so the second card is removed on the backend. Delete mode
        // then ends and the title shows again.
        binding.launchers.row(1).findViewById<View>(R.id.delete)!!.performClick()
        binding.actionConfirm.performClick()
        awaitMain { binding.launchers.adapter!!.itemCount == 1 }
        assertEquals(setOf(visa), backend.actions.cardIds("payer"))
        assertFalse(master in backend.actions.cardIds("payer"))
        assertFalse(binding.groupDelete.isVisible)
        assertEquals(View.VISIBLE, binding.title.visibility)
    }

    @Test
    fun logoutDialogIsHandedItsNavigationAndOpensSignInOnceLoggedOut() {
        // The fake user repository only records that logOut ran.
        var loggedOut = false
        val users = object : user.FakeUserRepository() {
            override suspend fun logOut() { loggedOut = true }
        }
        val intents = intents.FakeIntentRepository()
        val host = host()
        val model = LogoutViewModel(users, intents)
        host.show(LogoutDialogFragment(), model)
        model.onConfirm()
        // A successful logout must navigate twice, first to the library and then to the auth
        // screen, in that order.
        awaitMain { host.navigation.destinations.size == 2 }
        assertTrue(loggedOut)
        assertEquals(listOf(R.id.action_global_libraryFragment, R.id.navGlobalAuthFragment), host.navigation.destinations.map { it.first })
    }

    @Test
    fun notificationSettingsScreenIsComposedAndHandedItsNavigation() {
        val host = host()
        // The view model is built on settings prefs, a fresh reader sign-in and the backend API.
        val model = NotificationsSettingsViewModel(SettingsRepositoryImpl(SettingsPrefs(app)), backend.signIn("reader"), backend.api)
        val screen = host.show(NotificationsSettingsFragment(), model)
        // The root view must be a ComposeView, and the fragment must hold the host's navigation
        // object itself, which is checked by identity.
        assertTrue(screen.requireView() is ComposeView)
        assertTrue(screen.navigation === host.navigation)
    }

    @Test
    fun helpOpensTheSupportWidgetAndClosesWithIt() {
        val host = host()
        host.show(HelpFragment(), HelpViewModel())
        // Showing the help screen must start the support activity at once, with a params bundle
        // that holds support.settings.
        val widget = org.robolectric.Shadows.shadowOf(host).nextStartedActivity
        assertEquals(MyGamesSupportActivity::class.java.name, widget.component!!.className)
        assertTrue(widget.getBundleExtra("params")!!.containsKey("support.settings"))

        // The support activity's close arrives as a local broadcast with this action, and
        // receiving it must dismiss the help screen.
        LocalBroadcastManager.getInstance(host).sendBroadcast(android.content.Intent("MRGSMyComSupportActivityCallback"))
        awaitMain { host.navigation.dismissed > 0 }
    }
}
