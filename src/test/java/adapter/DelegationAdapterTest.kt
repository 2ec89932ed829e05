/*
 * Checks with Robolectric that DelegationAdapter hands each item type to its own delegate. Each
 * delegate binds into a TextBinding built by hand: a session shows its name and a payment its
 * amount. The payment delegate also sets a click listener whose callback records ids in opened. A
 * click on the bound payment row must therefore record exactly that item's id.
 */
package adapter

import adapter.click.ItemClickListener
import adapter.click.PaymentHistoryItem
import adapter.click.SessionsHistoryItem
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import delegates.adapterDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ui.binding.TextBinding

/**
 * Runs with the plain Application, so views are built without the app's own startup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DelegationAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Collects every id the payment click callback receives.
     */
    private val opened = mutableListOf<String>()

    private fun textBinding() = TextBinding(ConstraintLayout(context), AppCompatTextView(context))

    private val adapter = DelegationAdapter(
        adapterDelegate<SessionsHistoryItem, TextBinding>({ textBinding() }) {
            onBind { binding.label.text = item.name }
        },
        adapterDelegate<PaymentHistoryItem, TextBinding>({ textBinding() }) {
            onBind {
                binding.label.text = item.amount
                binding.root.setOnClickListener(ItemClickListener({ id: String -> opened += id }, this, 0))
            }
        },
    )

    /**
     * Creates and binds a holder through the adapter's own view-type lookup, without laying out a
     * list. The holder is cast to the delegate scope so its binding can be returned.
     */
    private fun bound(position: Int): TextBinding {
        val parent = RecyclerView(context)
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        @Suppress("UNCHECKED_CAST")
        return (holder as delegates.AdapterDelegateScope<*, TextBinding>).binding
    }

    @Test
    fun eachItemIsShownByItsDelegateAndAClickOpensTheBoundPayment() {
        adapter.submitList(
            listOf(
                SessionsHistoryItem("s1", "Game V3", "12:00", "1 h"),
                PaymentHistoryItem("p7", "Card", "12:30", "90 ₽"),
            )
        )

        // Position 0 is the session, so its delegate shows the name.
        assertEquals("Game V3", bound(0).label.text.toString())
        val payment = bound(1)
        assertEquals("90 ₽", payment.label.text.toString())

        // Only the payment delegate sets a listener, and one click must record p7, the bound
        // payment's id, once.
        payment.root.performClick()
        assertEquals(listOf("p7"), opened)
    }
}
