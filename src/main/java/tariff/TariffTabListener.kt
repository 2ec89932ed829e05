package tariff

import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import games.my.cloud.feature_tariff.picker.TariffPickerFragment

/** The picker's tabs: the first shows the plan cards, the second (HOUR_TAB) the hour packages. */
internal class TariffTabListener(private val fragment: TariffPickerFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val binding = fragment.binding ?: return
        val hours = tab.position == HOUR_TAB
        binding.composeView.isVisible = !hours
        binding.hourlyContainer.isVisible = hours
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    companion object {
        const val HOUR_TAB = 1
    }
}
