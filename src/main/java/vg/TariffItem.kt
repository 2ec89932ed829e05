package vg

import adapter.AdapterItem
import games.my.cloud.R

/** One plan card of the picker, as the picker's view model builds it. */
data class TariffItem(
    val tariffId: String,
    val title: String,
    val features: List<FeatureItem>,
    val buttonText: String,
    val isButtonEnabled: Boolean,
    val launchersIntro: String,
    val launcherIcons: List<LauncherIcon>,
    val priceText: String,
    val priceOldText: String?,
    val label: String? = null
)

/** A feature line of a plan card: its bullet, its text and the smaller text under it, if any. */
data class FeatureItem(val iconRes: Int, val text: String, val description: String?)

/** A launcher shown on a plan card. */
data class LauncherIcon(val iconRes: Int)

/** An hour package on the picker's hour strip; an accent package has a yellow dot. */
data class HourItem(val hours: String, val textColor: Int, val isAccent: Boolean) : AdapterItem {
    val dotColor: Int get() = if (isAccent) R.color.yellow else R.color.white
}
