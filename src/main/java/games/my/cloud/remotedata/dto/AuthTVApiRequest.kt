package games.my.cloud.remotedata.dto

import typeutil.Json
import typeutil.JsonClass

/**
 * Request body with one required, non-null code field.
 */
@JsonClass(generateAdapter = true)
data class AuthTVApiRequest(
    @Json(name = "code") val code: String
)
