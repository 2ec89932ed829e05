/*
 * Immutable row model that pairs an Int title with a String value and is typed as an AdapterItem.
 */
package adapter.click

import adapter.AdapterItem

data class PaymentHistoryDetailsItem(
    val title: Int,
    val value: String
) : AdapterItem
