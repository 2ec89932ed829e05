/*
 * Runs the plan-cancel view models directly, without their fragments, against an Offer repository
 * that records feedback and returns a fixed offer text. The other-reason model gates sending on
 * the message and the email. The money model turns the offer's bracketed markers into coloured
 * spans. The main model maps each reason id to a screen event, both from a direct call and from a
 * click on an adapter row. The last test only inflates the feedback success layout through its
 * inflater.
 */
package games.my.cloud.feature_plan_cancel

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import delegates.AdapterDelegateScope
import games.my.cloud.R
import games.my.cloud.feature_feedback.success.FeedbackSuccessFragmentBindingInflater
import games.my.cloud.feature_plan_cancel.adapters.FeedbackTagCancelAdapter
import hg.ItemCancelFeedbackBinding
import android.text.style.ForegroundColorSpan
import daldano.ui.DaldaNoScreenEvent
import feedback.FeedbackTagCancelViewItem
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_plan_cancel.main.DaldaNoMainViewModel
import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyViewModel
import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import planfragments.DaldaNoEvent
import tariff.TariffCancelRepository

/** The plan-cancel screens' view models. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlanCancelViewModelTest {
    private val resources = RuntimeEnvironment.getApplication().resources

    /** Answers the backend's offer with the given text and records the reasons sent. */
    private class Offer(val text: String = "") : TariffCancelRepository {
        /**
         * Each sendFeedback call is kept as (cause, message, email), so the test can check exactly
         * what was sent and how many times.
         */
        val sent = mutableListOf<Triple<Int, String, String>>()
        override suspend fun cancelTariff() = Unit
        override suspend fun sendFeedback(cause: Int, message: String, email: String) { sent += Triple(cause, message, email) }
        override suspend fun startProcessMoney() = text
    }

    @Test
    fun reasonIsSentOnlyWithAMessageAndAValidEmail() {
        val repository = Offer()
        val model = DaldaNoOtherViewModel(repository)
        model.message = "No time to play"
        // An address with no dot after the @ keeps sending disabled even with a message set.
        // Adding .org enables it.
        model.email = "player@example"
        model.updateSendEnabled()
        assertEquals(false, model.sendEnabled.value)
        model.email = "player@example.org"
        model.updateSendEnabled()
        assertEquals(true, model.sendEnabled.value)

        // The argument 3 is the cause passed on to sendFeedback.
        model.onSendMessage(3)
        // Sending does not finish within the call, so the test waits for the Finish event before
        // reading what was recorded.
        awaitMain { model.liveData.value == DaldaNoEvent.Finish }
        assertEquals(listOf(Triple(3, "No time to play", "player@example.org")), repository.sent)
    }

    @Test
    fun moneyOfferKeepsEveryHighlight() {
        // Double square brackets mark each highlighted part. Both markers must become spans, not
        // only the first.
        val model = DaldaNoMoneyViewModel(resources, Offer("Stay for [[50%]] less, or keep [[3 hours]] a week"))
        model.checkDiscounts()
        awaitMain { model.loading.value == false }

        val message = model.message.value!!
        // The brackets are removed from the visible text, and the spans keep only the enclosed
        // words.
        assertEquals("Stay for 50% less, or keep 3 hours a week", message.toString())
        val spans = message.getSpans(0, message.length, ForegroundColorSpan::class.java)
            .sortedBy { message.getSpanStart(it) }
            .map { message.subSequence(message.getSpanStart(it), message.getSpanEnd(it)).toString() }
        assertEquals(listOf("50%", "3 hours"), spans)
    }

    @Test
    fun eachReasonLeadsToItsScreenAndTheThirdStaysLast() {
        val model = DaldaNoMainViewModel(resources)
        assertEquals(3, (model.reasonsLiveData.value!!.last() as FeedbackTagCancelViewItem).id)

        // Ids 1, 2 and 3 give NavigateMoney, ReasonGame and ReasonOther3, each read from liveData
        // right after its call.
        val events = listOf(1, 2, 3).map { model.onReasonClicked(it); model.liveData.value }
        assertEquals(listOf(DaldaNoScreenEvent.NavigateMoney, DaldaNoScreenEvent.ReasonGame, DaldaNoScreenEvent.ReasonOther3), events)

        // A tap on the last row of the list passes its reason on.
        model.onReasonClicked(1)
        // The adapter's click callback is the model's own onReasonClicked, so a tapped row writes
        // straight into model.liveData.
        val adapter = FeedbackTagCancelAdapter(model::onReasonClicked)
        adapter.submitList(model.reasonsLiveData.value)
        // The rows are material buttons, which take the app's material theme.
        val themed = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents)
        // Position 2 is the third reason, whose id of 3 was checked above. The RecyclerView parent
        // is given a layout manager before a holder is created under it.
        val holder = adapter.createViewHolder(RecyclerView(themed).apply { layoutManager = LinearLayoutManager(context) }, adapter.getItemViewType(2))
        adapter.bindViewHolder(holder, 2)
        @Suppress("UNCHECKED_CAST")
        val row = (holder as AdapterDelegateScope<*, ItemCancelFeedbackBinding>).binding
        assertEquals(resources.getString(R.string.plan_cancel_reason_3), row.tag.text.toString())
        // liveData held NavigateMoney from the call with reason 1, so ReasonOther3 afterwards can
        // only come from this row's click.
        row.tag.performClick()
        assertEquals(DaldaNoScreenEvent.ReasonOther3, model.liveData.value)
    }

    @Test
    fun thanksScreenInflatesFromItsLayout() {
        val binding = FeedbackSuccessFragmentBindingInflater(LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false)
        assertEquals(resources.getString(R.string.feedback_success_header), binding.header.text.toString())
    }
}
