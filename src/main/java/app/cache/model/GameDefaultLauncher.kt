/*
 * Links a game id to the launcher id marked as its default.
 */
package app.cache.model

data class GameDefaultLauncher(
    val gameId: Int,
    val launcherId: Int
)
