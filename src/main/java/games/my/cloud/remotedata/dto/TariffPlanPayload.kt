/*
 * Holds two optional display strings; the Kotlin property substring is filled from the JSON key
 * "subText".
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TariffPlanPayload(
    @Json(name = "mainText")
    val mainText: String?,
    @Json(name = "subText")
    val substring: String?
)
