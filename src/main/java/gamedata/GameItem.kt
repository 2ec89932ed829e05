package gamedata

/**
 * A game as the lists and search show it.
 */
data class GameItem(
    val gameId: Int,
    val title: String,
    val genre: String,
    val imageUrl: String,
    val maintenance: Boolean
)
