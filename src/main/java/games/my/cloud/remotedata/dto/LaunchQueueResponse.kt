/*
 * Holds a launch queue reply; every field is nullable, so each key may be absent or null in the
 * JSON.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LaunchQueueResponse(
    @Json(name = "status") val status: String?,
    @Json(name = "number") val number: Int?,
    @Json(name = "error_code") val errorCode: Int?,
    @Json(name = "url") val url: String?,
)
