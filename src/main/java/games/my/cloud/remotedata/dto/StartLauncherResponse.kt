/*
 * Response with an optional play URL, which defaults to null when the key is absent.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartLauncherResponse(
    @Json(name = "play_url")
    val url: String? = null
)
