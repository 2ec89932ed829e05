package gamedata

import vh.Genre

/**
 * A game's card: its texts, flags and the launchers it runs from.
 */
data class GameInfo(
    val id: Int,
    val name: String,
    val description: String,
    val imageUrl: String,
    val ageLimit: String,
    val genre: String,
    val publishers: String,
    val isSellable: Boolean,
    val videoUrl: String?,
    val isSupportGamePad: Boolean,
    val launchers: List<Genre>,
    val isOnMaintenance: Boolean
)
