/*
 * AdapterItem pairing an Int title with a value. It has the same shape as ProfileSettingCopyItem
 * but never equals one.
 */
package adapter.click

import adapter.AdapterItem

data class ProfileSettingItem(
    val title: Int,
    val value: String
) : AdapterItem
