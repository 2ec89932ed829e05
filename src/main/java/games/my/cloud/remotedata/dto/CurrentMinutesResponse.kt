/*
 * Carries a minutes count and a chargeable flag from JSON; either may be absent or null.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentMinutesResponse(
    @Json(name = "minutes") val minutes: Int?,
    @Json(name = "is_chargeable") val isChargeable: Boolean?
)
