/*
 * Converts a server game response into the cached game row with its launcher rows, or into the
 * lighter GameItem, and maps a cached launcher back to Genre.
 */
package mappers

import app.cache.model.GameCached
import app.cache.model.GameLauncherCached
import app.cache.model.GameWithLaunchersCached
import gamedata.GameItem
import games.my.cloud.remotedata.dto.GameResponse
import vh.Genre

/** The game and its launchers as the database keeps them. A game without an id can't be kept. */
fun GameResponse.toEntity(): GameWithLaunchersCached {
    // Throws on a null id. The same id becomes each launcher row's game id.
    val gameId = id!!
    return GameWithLaunchersCached(
        GameCached(
            gameId, name, gameCenterId, gameCenterInternalId, descriptionShort, descriptionLong, ageLimit,
            genres?.joinToString(","), publishers, imageUrl, isSellable, videoUrl, isSupportGamePad, isOnMaintenance
        ),
        gameLaunchers.orEmpty().map {
            // The launcher id is required too. A missing name or slug becomes an empty string, and
            // a missing buyable flag becomes false.
            GameLauncherCached(it.id!!, gameId, it.launcherName.orEmpty(), it.slug.orEmpty(), it.buyLink, it.isBuyable ?: false, it.price)
        }
    )
}

/**
 * Lenient: no id gives 0, and the genre falls back from the description to the first genre, then
 * to an empty string.
 */
fun GameResponse.toGame() = GameItem(
    gameId = id ?: 0,
    title = name.orEmpty(),
    genre = genreDescription ?: genres?.firstOrNull().orEmpty(),
    imageUrl = imageUrl.orEmpty(),
    maintenance = isOnMaintenance ?: false
)

fun GameLauncherCached.toDomain() = Genre(id, launcherName, slug, buyLink, isBuyable, price)
