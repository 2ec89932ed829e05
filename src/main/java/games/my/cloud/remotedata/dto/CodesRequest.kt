/*
 * Request body with one required string field, code.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CodesRequest(
    @Json(name = "code")
    val code: String
)
