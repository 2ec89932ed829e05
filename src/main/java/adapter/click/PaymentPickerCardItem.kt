/*
 * Row model with active and removable flags beside its id, name and icon. Its internal constructor
 * limits creation to this module.
 */
package adapter.click

import adapter.AdapterItem

data class PaymentPickerCardItem internal constructor(
    val id: String,
    val name: String?,
    val isActive: Boolean,
    val isRemovable: Boolean,
    val icon: Int
) : AdapterItem
