/*
 * Cloud-gaming terms, held as a required list of URL entries.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsGetCloud(
    @Json(name = "urls") val urls: List<TermsGetUrl>
)
