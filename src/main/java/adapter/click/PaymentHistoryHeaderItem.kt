/*
 * Single-field AdapterItem, so data-class equality compares only the header string.
 */
package adapter.click

import adapter.AdapterItem

data class PaymentHistoryHeaderItem(
    val header: String
) : AdapterItem
