/*
 * Holds one launcher entry for a game, tied by gameId, with optional buy link and price.
 */
package app.cache.model

data class GameLauncherCached(
    val id: Int,
    val gameId: Int,
    val launcherName: String,
    val slug: String,
    val buyLink: String?,
    val isBuyable: Boolean,
    val price: String?
)
