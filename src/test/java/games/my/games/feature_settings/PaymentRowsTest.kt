/*
 * Binds a header row, a payment row and a payment-detail row through one DelegationAdapter that
 * holds three delegates. It checks each row's text and the payment row's click. The bound helper
 * builds and binds a new holder for each position and returns its binding, cast to the type the
 * caller names. Only the payment delegate takes a callback, and that callback records the opened
 * payment id.
 */
package games.my.games.feature_settings

import adapter.AdapterItem
import adapter.DelegationAdapter
import adapter.click.PaymentHistoryDetailsItem
import adapter.click.PaymentHistoryHeaderItem
import adapter.click.PaymentHistoryItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import databinding.ItemPaymentBinding
import databinding.ItemPaymentDetailsBinding
import databinding.ItemPaymentHeaderBinding
import delegates.AdapterDelegateScope
import games.my.cloud.R
import games.my.games.feature_settings.adelegates.paymentHistoryAdapterDelegate
import games.my.games.feature_settings.adelegates.paymentHistoryDetailsAdapterDelegate
import games.my.games.feature_settings.adelegates.paymentHistoryHeaderAdapterDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The payments screens' rows, inflated from their layouts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaymentRowsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val opened = mutableListOf<String>()
    /**
     * The three delegates cover the three item types submitted in the test. The payment delegate's
     * lambda appends the id of whichever payment row is clicked.
     */
    private val adapter = DelegationAdapter(
        paymentHistoryHeaderAdapterDelegate(),
        paymentHistoryAdapterDelegate { opened += it },
        paymentHistoryDetailsAdapterDelegate(),
    )

    @Suppress("UNCHECKED_CAST")
    private fun <B : ViewBinding> bound(position: Int): B {
        // Each call makes its own RecyclerView parent, so holders for different positions are
        // never shared or rebound onto each other.
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return (holder as AdapterDelegateScope<*, B>).binding
    }

    @Test
    fun headerPaymentAndDetailRowsShowTheirItemsAndAPaymentOpensItsDetails() {
        // The items are in header, payment, detail order. The positions 0, 1 and 2 used below rely
        // on this order.
        adapter.submitList(listOf<AdapterItem>(
            PaymentHistoryHeaderItem("Payment history"),
            PaymentHistoryItem("31", "Plan", "01.03.2026, 10:15", "299 ₽"),
            PaymentHistoryDetailsItem(R.string.settings_payments_details_key, "basic"),
        ))
        assertEquals("Payment history", bound<ItemPaymentHeaderBinding>(0).header.text.toString())
        val payment = bound<ItemPaymentBinding>(1)
        assertEquals("299 ₽", payment.amount.text.toString())
        // Clicking the payment row's root must pass its id, 31, to the callback exactly once.
        payment.root.performClick()
        assertEquals(listOf("31"), opened)
        val detail = bound<ItemPaymentDetailsBinding>(2)
        // The detail title is given as a string resource id and is expected to resolve to Product.
        // The value is shown exactly as supplied.
        assertEquals("Product", detail.title.text.toString())
        assertEquals("basic", detail.value.text.toString())
    }
}
