/*
 * AdapterItem pairing an Int title with a value. It is a distinct class from ProfileSettingItem,
 * so the two never compare equal.
 */
package adapter.click

import adapter.AdapterItem

data class ProfileSettingCopyItem(
    val title: Int,
    val value: String
) : AdapterItem
