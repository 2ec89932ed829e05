/*
 * AdapterItem with an id, two Int fields and two flags. Both flags default to false when omitted.
 */
package adapter.click

import adapter.AdapterItem

data class SettingsMainItem(
    val id: String,
    val titleRes: Int,
    val iconRes: Int,
    val checked: Boolean = false,
    val showDiscount: Boolean = false
) : AdapterItem
