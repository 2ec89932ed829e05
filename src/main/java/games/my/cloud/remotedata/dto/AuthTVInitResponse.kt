/*
 * Holds the four nullable string fields of a JSON response, mapping the keys "code" and "token" to
 * qrCode and pullToken.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthTVInitResponse(
        @Json(name = "status") val status: String?,
        @Json(name = "code") val qrCode: String?,
        @Json(name = "token") val pullToken: String?,
        @Json(name = "error") val error: String?
)
