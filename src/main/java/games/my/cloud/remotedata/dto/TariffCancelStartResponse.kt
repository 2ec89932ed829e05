/*
 * Response that holds one optional message string, read from the "message" key.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TariffCancelStartResponse(
    @Json(name = "message")
    val message: String?
)
