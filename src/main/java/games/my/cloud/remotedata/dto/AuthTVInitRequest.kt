package games.my.cloud.remotedata.dto

import typeutil.Json
import typeutil.JsonClass

/**
 * Request body with one required, non-null target field.
 */
@JsonClass(generateAdapter = true)
data class AuthTVInitRequest(@Json(name = "target") val target: String)
