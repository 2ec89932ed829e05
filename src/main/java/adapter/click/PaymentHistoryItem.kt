/*
 * Row model with a required id and amount and an optional name and time. Data-class equality
 * compares all four fields.
 */
package adapter.click

import adapter.AdapterItem

data class PaymentHistoryItem(
    val id: String,
    val name: String?,
    val time: String?,
    val amount: String
) : AdapterItem
