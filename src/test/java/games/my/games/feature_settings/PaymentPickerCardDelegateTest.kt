/*
 * Renders one saved-card row through the real card delegate inside a DelegationAdapter under
 * Robolectric, then checks the row's views and both of its callbacks. The adapter is built with
 * two lambdas that record card ids into chosen and deleted. This lets the assertions tell which
 * click reached which callback.
 */
package games.my.games.feature_settings

import adapter.DelegationAdapter
import adapter.click.PaymentPickerCardItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import delegates.AdapterDelegateScope
import games.my.cloud.R
import games.my.games.feature_settings.adelegates.paymentPickerCardAdapterDelegate
import ji.ItemPaymentPickerCardBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A saved card's row in the picker, inflated from its layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaymentPickerCardDelegateTest {
    private val chosen = mutableListOf<String>()
    private val deleted = mutableListOf<String>()
    /**
     * Each lambda only appends the id it receives, so each list stays empty until its own click
     * fires.
     */
    private val adapter = DelegationAdapter(paymentPickerCardAdapterDelegate({ chosen += it }, { deleted += it }))

    @Test
    fun removableCardShowsItsDeleteButtonAndBothClicksNameTheCard() {
        // With both boolean flags true, the row is expected to show the delete button as well as
        // the active mark.
        adapter.submitList(listOf(PaymentPickerCardItem("7", "Card •••• 1111", true, true, R.drawable.ic_card_visa)))
        val context = RuntimeEnvironment.getApplication()
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // A fresh RecyclerView gives the delegate a real parent to inflate into. The view type is
        // read from position 0, so the card delegate builds the holder.
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        @Suppress("UNCHECKED_CAST")
        val binding = (holder as AdapterDelegateScope<*, ItemPaymentPickerCardBinding>).binding

        assertEquals(View.VISIBLE, binding.delete.visibility)
        assertEquals(View.VISIBLE, binding.paymentActive.visibility)
        assertEquals("Card •••• 1111", binding.paymentName.text.toString())
        // Each callback must fire exactly once with id 7. A delete click that also triggered
        // selection would leave two entries, and so would the reverse.
        binding.delete.performClick()
        binding.root.performClick()
        assertEquals(listOf("7"), deleted)
        assertEquals(listOf("7"), chosen)
    }
}
