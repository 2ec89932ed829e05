/*
 * A launcher entry for a game in which every field is optional; the JSON key "key_price" fills
 * price and "launcher" fills launcherName.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameLauncherResponse(
    @Json(name = "id") val id: Int?,
    @Json(name = "launcher") val launcherName: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "buy_link") val buyLink: String?,
    @Json(name = "is_buyable") val isBuyable: Boolean?,
    @Json(name = "key_price") val price: String?
)
