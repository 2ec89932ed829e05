package games.my.cloud.remotedata.dto

import typeutil.Json
import typeutil.JsonClass

/**
 * message is nullable, so an empty object {} parses to message = null.
 */
@JsonClass(generateAdapter = true)
data class TariffCancelStartResponse(
    @Json(name = "message")
    val message: String?
)
