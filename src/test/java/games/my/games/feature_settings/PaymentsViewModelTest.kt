/*
 * Drives the payments view models against the Backend rule's API and a Robolectric Room database.
 * It covers paged history, one payment's details, error states, the main card, and choosing or
 * deleting cards in the picker. Every view model gets a new PaymentsRepositoryImpl from
 * repository(), which signs in as payer and wires in the card DAO. Payments and cards are seeded
 * through backend.actions. Asynchronous results are awaited with awaitMain, which polls a
 * condition. Paging is driven by collecting the view model's flow into a pagingDiffer and reading
 * its last item, which makes the next page load.
 */
package games.my.games.feature_settings

import games.my.cloud.data.pagingDiffer
import adapter.AdapterItem
import adapter.click.PaymentHistoryCardItem
import adapter.click.PaymentHistoryDetailsItem
import adapter.click.PaymentHistoryHeaderItem
import adapter.click.PaymentHistoryItem
import adapter.click.PaymentPickerCardItem
import android.app.Application
import app.init.InitState
import app.init.LoadState
import backend.activeCard
import backend.addCard
import backend.addPaidPayments
import backend.cardIds
import card.selection.CardSelectionState
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.repositories.payments.PaymentsRepositoryImpl
import games.my.games.feature_settings.payment_picker.PaymentPickerViewModel
import games.my.games.feature_settings.payments.SettingsPaymentsDetailsViewModel
import games.my.games.feature_settings.payments.SettingsPaymentsViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Payments history, details and the card picker, through their view models against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentsViewModelTest {
    @get:Rule val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a new repository on every call, with a fresh sign-in for payer and the cards DAO from
     * the app's database.
     */
    private fun repository() = PaymentsRepositoryImpl(
        backend.api, backend.signIn("payer"), CloudDatabaseProvider.provideCloudDatabase(app).cardsDao()
    )

    @Test
    fun historyPagesWithoutRepeatsAndOnePaymentShowsItsDetails() {
        backend.signIn("payer")
        // Forty-five payments span several pages, so the end is reached only if later pages load
        // as well.
        backend.actions.addPaidPayments("payer", 45)
        val model = SettingsPaymentsViewModel(repository(), app.resources)
        val differ = pagingDiffer<AdapterItem>()
        val scope = MainScope()
        // collectLatest hands each PagingData the flow emits to the differ. The scope is cancelled
        // once all 45 rows are present, so collection stops before the assertions.
        scope.launch { model.getPaymentHistoryPagedData().collectLatest { differ.submitData(it) } }
        // The first load must bring at least 30 rows. Reading the last loaded item makes the
        // differ fetch the next page, which is how the count reaches 40 and then 45.
        awaitMain { differ.itemCount >= 30 }
        differ.getItem(differ.itemCount - 1)
        awaitMain { differ.itemCount >= 40 }
        differ.getItem(differ.itemCount - 1)
        awaitMain { differ.itemCount == 45 }
        scope.cancel()
        val items = differ.snapshot().items.map { it as PaymentHistoryItem }
        // The ids must run from 1 to 45 in order. A page that overlapped or was skipped would
        // break this sequence.
        assertEquals((1..45).map { it.toString() }, items.map { it.id })
        // Index 30 is the payment with id 31. Its own time text is copied into the expected item,
        // so the time is not compared.
        assertEquals(PaymentHistoryItem("31", "Plan", items[30].time, "299 ₽"), items[30])

        val details = SettingsPaymentsDetailsViewModel(repository(), app.resources)
        // Details are loaded by id. The id row must come first, while the product and card rows
        // are found by their title resource wherever they sit.
        details.loadScreenData("31")
        awaitMain { details.screenData.value != null }
        val rows = details.screenData.value!!.map { it as PaymentHistoryDetailsItem }
        assertEquals(PaymentHistoryDetailsItem(R.string.settings_payments_details_id, "31"), rows[0])
        assertEquals("basic", rows.first { it.title == R.string.settings_payments_details_key }.value)
        assertEquals("•••• 4242", rows.first { it.title == R.string.settings_payments_details_card }.value)
    }

    @Test
    fun anUnknownPaymentAndAFailedCardListBecomeErrorStates() {
        backend.signIn("payer")
        val details = SettingsPaymentsDetailsViewModel(repository(), app.resources)
        // An id with no matching payment must put InitState.Error on liveData.
        details.loadScreenData("999")
        awaitMain { details.liveData.value is InitState.Error }

        // The next request to cards is made to fail, so the list screen's load must end in
        // LoadState.Error.
        backend.server.failNext("cards")
        val model = SettingsPaymentsViewModel(repository(), app.resources)
        model.loadScreenData()
        awaitMain { model.liveData.value is LoadState.Error }
    }

    @Test
    fun mainCardIsTheActiveOne() {
        backend.signIn("payer")
        // Two cards are added. The main card expected below is the second one, with id 2 and
        // masked to its last four digits.
        backend.actions.addCard("payer", "4111111111111111")
        backend.actions.addCard("payer", "5500000000000004")
        val model = SettingsPaymentsViewModel(repository(), app.resources)
        model.loadScreenData()
        awaitMain { model.screenItems.value?.isNotEmpty() == true }
        val items = model.screenItems.value!!
        // Three items are expected: a first item whose type is not checked, the main card, and the
        // history header. No payments were seeded, so no history rows follow.
        assertEquals(3, items.size)
        assertEquals(PaymentHistoryCardItem("2", "Card •••• 0004", R.drawable.ic_card_mastercard), items[1])
        assertEquals(PaymentHistoryHeaderItem("Payment history"), items[2])
    }

    @Test
    fun chosenCardBecomesActiveAndDeletedCardIsGone() {
        backend.signIn("payer")
        val visa = backend.actions.addCard("payer", "4111111111111111")
        val master = backend.actions.addCard("payer", "5500000000000004")
        val model = PaymentPickerViewModel(repository(), app.resources)
        model.loadPaymentData()
        awaitMain { model.payments.value != null }
        // The picker lists both cards, and only the second one added is active.
        assertEquals(listOf(false, true), model.payments.value!!.map { (it as PaymentPickerCardItem).isActive })

        // Choosing a card must dismiss the picker and make that card active on the backend.
        model.onItemClicked(visa)
        awaitMain { model.liveData.value == CardSelectionState.Dismissed }
        assertEquals(visa, backend.actions.activeCard("payer"))

        // The deletion is first marked and then confirmed. The picker's list must then shrink to
        // the one remaining card.
        model.onItemDeleted(master)
        model.onDeleteConfirm()
        awaitMain { model.payments.value!!.size == 1 }
        assertFalse(master in backend.actions.cardIds("payer"))
        // The remaining card, which was chosen above, must be the single row, marked active and
        // showing its masked number.
        assertEquals(PaymentPickerCardItem(visa, "Card •••• 1111", true, true, R.drawable.ic_card_visa), model.payments.value!!.single())
    }
}
