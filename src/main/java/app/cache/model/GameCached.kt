/*
 * Holds cached details of one game, mostly nullable: texts, age limit, genre, publishers, image
 * and video URLs, and flags for sale, gamepad support and maintenance.
 */
package app.cache.model

data class GameCached(
    val id: Int,
    val name: String?,
    val gameCenterId: String?,
    val gameCenterInternalId: String?,
    val descriptionShort: String?,
    val descriptionLong: String?,
    val ageLimit: String?,
    val genreDescription: String?,
    val publishers: String?,
    val imageUrl: String?,
    val isSellable: Boolean?,
    val videoUrl: String?,
    val isSupportGamePad: Boolean?,
    val isOnMaintenance: Boolean?
)
