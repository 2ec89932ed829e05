/*
 * Models a codes reply: a required data list, plus optional detail text and an optional error
 * list, each read under its own JSON key.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CodesResponse(
    @Json(name = "detail")
    val notFoundFlag: String?,
    @Json(name = "error")
    val errors: List<String>?,
    @Json(name = "data")
    val data: List<CodesResponseData>
)
