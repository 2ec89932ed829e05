/*
 * AdapterItem in which only name is required, while the id, start time and duration may be null.
 */
package adapter.click

import adapter.AdapterItem

data class SessionsHistoryItem(
    val id: String?,
    val name: String,
    val startTime: String?,
    val duration: String?
) : AdapterItem
