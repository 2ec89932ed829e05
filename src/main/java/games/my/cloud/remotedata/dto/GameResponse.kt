/*
 * Models one game as the remote API returns it. Every property is nullable, so a key that is
 * absent or null never fails a read. @Json maps the API keys onto Kotlin names that often differ,
 * such as descr to descriptionShort and picture to imageUrl.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * These key strings must match the list in GameResponseJsonAdapter, which reads and writes them.
 */
@JsonClass(generateAdapter = true)
data class GameResponse(
    @Json(name = "id") val id: Int?,
    @Json(name = "name") val name: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "gc_id") val gameCenterId: String?,
    @Json(name = "gc_internal_id") val gameCenterInternalId: String?,
    @Json(name = "descr") val descriptionShort: String?,
    @Json(name = "long_descr") val descriptionLong: String?,
    @Json(name = "age_limit") val ageLimit: String?,
    @Json(name = "genres") val genres: List<String>?,
    @Json(name = "genre_descr") val genreDescription: String?,
    @Json(name = "publishers") val publishers: String?,
    @Json(name = "picture") val imageUrl: String?,
    @Json(name = "is_sellable") val isSellable: Boolean?,
    @Json(name = "game_launchers") val gameLaunchers: List<GameLauncherResponse>?,
    @Json(name = "video_url") val videoUrl: String?,
    @Json(name = "gamepad_support") val isSupportGamePad: Boolean?,
    @Json(name = "maintenance") val isOnMaintenance: Boolean?
)
