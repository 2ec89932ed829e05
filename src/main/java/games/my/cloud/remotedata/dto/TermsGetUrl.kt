/*
 * Holds two required strings, ru and url, which Moshi reads from a JSON object with those same
 * keys.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsGetUrl (
    @Json(name = "ru")
    val ru: String,
    @Json(name = "url")
    val url: String
)
