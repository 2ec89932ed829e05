/*
 * Top-level terms reply, whose "terms" object is required when parsing.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsGetResponse(@Json(name = "terms") val terms: TermsGetTyped)
