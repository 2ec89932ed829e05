/*
 * Holds one game session from the remote API with all fields nullable. The id comes from the pk_id
 * key as a String, and start_time and finish_time stay unparsed strings.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameSessionResponse(
    @Json(name = "pk_id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "picture") val imageUrl: String?,
    @Json(name = "gc_internal_id") val gameCenterInternalId: String?,
    @Json(name = "start_time") val startTime: String?,
    @Json(name = "finish_time") val finishTime: String?,
    @Json(name = "wifi") val wifi: Boolean?,
    @Json(name = "gamepad_presence") val gamePadPresence: Boolean?
)
