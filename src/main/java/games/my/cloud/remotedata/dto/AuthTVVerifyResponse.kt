/*
 * Holds a JSON response with status, a numeric user_id, an oauth2_code and error, all nullable and
 * mapped to camel-case properties.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthTVVerifyResponse(
        @Json(name = "status") val status: String?,
        @Json(name = "user_id") val userId: Long?,
        @Json(name = "oauth2_code") val oauth2Code: String?,
        @Json(name = "error") val error: String?
)
