/*
 * Immutable list-row model holding an id, an optional name and an Int icon. Its internal
 * constructor lets only this module create it.
 */
package adapter.click

import adapter.AdapterItem

data class PaymentHistoryCardItem internal constructor(
    val id: String,
    val name: String?,
    val icon: Int
) : AdapterItem
