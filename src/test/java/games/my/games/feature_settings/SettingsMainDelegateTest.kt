/*
 * Binds one holder to two settings items in turn, as a RecyclerView does when it recycles rows.
 * The discount banner shown for the first item must be hidden for the second, and a row click must
 * report the currently bound item's id. The holder is created once from position 0's view type and
 * then reused for position 1.
 */
package games.my.games.feature_settings

import adapter.DelegationAdapter
import adapter.click.SettingsMainItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemSettingsMainBinding
import delegates.AdapterDelegateScope
import games.my.cloud.R
import games.my.games.feature_settings.adelegates.settingsMainAdapterDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A settings row, inflated from its layout and bound again as rows are recycled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsMainDelegateTest {
    private val opened = mutableListOf<String>()

    @Test
    fun recycledRowDropsTheDiscountBannerAndAClickOpensItsItem() {
        // The callback records each id a row click reports.
        val adapter = DelegationAdapter(settingsMainAdapterDelegate { opened += it })
        adapter.submitList(listOf(
            SettingsMainItem("TARIFF", R.string.settings_main_item_tariff, R.drawable.ic_settings_tariff, showDiscount = true),
            SettingsMainItem("PAYMENTS", R.string.settings_main_item_payment, R.drawable.ic_settings_payment_info),
        ))
        val context = RuntimeEnvironment.getApplication()
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // A single holder is created and is later rebound from position 0 to position 1.
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))
        @Suppress("UNCHECKED_CAST")
        val binding = (holder as AdapterDelegateScope<*, ItemSettingsMainBinding>).binding

        // The first item has showDiscount true, so the compose banner view must be visible.
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, binding.settingComposeView.visibility)
        // Rebinding to an item without a discount must set the banner to GONE. Otherwise the first
        // item's banner would stay on the recycled row.
        adapter.bindViewHolder(holder, 1)
        assertEquals(View.GONE, binding.settingComposeView.visibility)
        assertEquals("Payments", binding.settingText.text.toString())
        // The click must use the item bound last, so it reports PAYMENTS and not TARIFF.
        binding.root.performClick()
        assertEquals(listOf("PAYMENTS"), opened)
    }
}
