/*
 * The body of a feedback submission: the session id, numeric rating and tag list are required, and
 * the free text is optional.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackSendRequest(
    @Json(name = "game_session") val gameSession: String,
    @Json(name = "rating") val rating: Int,
    @Json(name = "tags") val tags: List<String>,
    @Json(name = "text") val text: String?
)
