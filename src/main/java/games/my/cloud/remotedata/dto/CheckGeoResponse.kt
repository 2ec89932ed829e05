/*
 * Holds one optional error string. If the key is absent or null, the field is left null.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckGeoResponse(
    @Json(name = "error")
    val error: String?,
)
