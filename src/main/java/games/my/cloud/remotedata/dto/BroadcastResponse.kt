/*
 * Holds an optional message and an optional show flag, read from the JSON keys broadcast_message
 * and show_broadcast.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BroadcastResponse(
        @Json(name = "broadcast_message") val message: String?,
        @Json(name = "show_broadcast") val isShow: Boolean?
)
