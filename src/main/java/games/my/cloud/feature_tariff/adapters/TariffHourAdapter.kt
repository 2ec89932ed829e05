/*
 * Shows hour packages in a list: each item binds an HourItem's text, text color and dot tint,
 * sizes itself to its title, and reports taps to an HourClickListener.
 */
package games.my.cloud.feature_tariff.adapters

import adapter.AdapterItem
import adapter.DelegationAdapter
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import delegates.adapterDelegate
import games.my.cloud.feature_tariff.databinding.ItemTariffHourBinding
import vg.HourItem
import views.tint

class TariffHourAdapter(clickListener: HourClickListener) : DelegationAdapter(
    tariffHourDelegate(clickListener)
)

/** Told which hour package was tapped. */
fun interface HourClickListener {
    fun onClick(item: HourItem)
}

private fun tariffHourDelegate(clickListener: HourClickListener) = adapterDelegate<HourItem, ItemTariffHourBinding>(
    { parent -> ItemTariffHourBinding.inflate(LayoutInflater.from(parent.context), parent, false) }
) {
    onBind {
        binding.title.text = item.hours
        binding.title.setTextColor(item.textColor)

        binding.dot.tint(item.dotColor)

        // item's width depending on out content
        binding.title.measure(0, 0)
        // Measuring with 0 means an unspecified spec, so measuredWidth is the title's natural text
        // width; height wraps.
        binding.root.layoutParams = RecyclerView.LayoutParams(binding.title.measuredWidth, RecyclerView.LayoutParams.WRAP_CONTENT)
        // The listener is set again on every bind so a recycled view reports the item it now
        // shows.
        binding.root.setOnClickListener { clickListener.onClick(item) }
    }
}
