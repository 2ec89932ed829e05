/*
 * Pairs a cached game with the list of its launcher entries.
 */
package app.cache.model

data class GameWithLaunchersCached(
    val game: GameCached,
    val launchers: List<GameLauncherCached>
)
