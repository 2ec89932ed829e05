/*
 * Binds a copyable id row and a plain field row through a DelegationAdapter. Tapping the id row
 * must hand its value to the copy callback. The field row must show its resolved title and its
 * value. The bound helper creates and binds a fresh holder for one position and casts its binding
 * to the type the caller asks for.
 */
package games.my.games.feature_settings

import adapter.AdapterItem
import adapter.DelegationAdapter
import adapter.click.ProfileSettingCopyItem
import adapter.click.ProfileSettingItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import delegates.AdapterDelegateScope
import games.my.cloud.R
import games.my.games.feature_settings.adelegates.profileSettingAdapterDelegate
import games.my.games.feature_settings.adelegates.profileSettingCopyAdapterDelegate
import ji.ItemProfileSettingBinding
import ji.ItemProfileSettingCopyBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The profile's rows, inflated from their layouts; a tap on the id row copies the id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileRowsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val copied = mutableListOf<String?>()
    /**
     * The copy delegate records every value it is handed into copied. The two items submitted
     * below are of the matching types, at positions 0 and 1.
     */
    private val adapter = DelegationAdapter(profileSettingCopyAdapterDelegate { copied += it }, profileSettingAdapterDelegate())

    @Suppress("UNCHECKED_CAST")
    private fun <B : ViewBinding> bound(position: Int): B {
        // Each call gets its own RecyclerView parent, so the two rows never share a holder.
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return (holder as AdapterDelegateScope<*, B>).binding
    }

    @Test
    fun idRowCopiesItsValueAndFieldRowShowsItsTitle() {
        // The id row uses the copy item type and the card row uses the plain type. This matches
        // the binding types the assertions read.
        adapter.submitList(listOf<AdapterItem>(
            ProfileSettingCopyItem(R.string.settings_payments_details_id, "1000042"),
            ProfileSettingItem(R.string.settings_payments_details_card, "•••• 4242"),
        ))
        val id = bound<ItemProfileSettingCopyBinding>(0)
        // The click goes to the inner layout view, not to the row root. That view must carry the
        // copy handler and pass the row's value, 1000042.
        id.layout.performClick()
        assertEquals(listOf<String?>("1000042"), copied)
        val field = bound<ItemProfileSettingBinding>(1)
        // The title is a string resource id that is resolved at bind time. The payment-details
        // card resource is reused here and reads Card.
        assertEquals("Card", field.title.text.toString())
        assertEquals("•••• 4242", field.value.text.toString())
    }
}
