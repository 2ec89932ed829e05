package vh

/**
 * A launcher (store) a game runs from, as the game card lists it.
 */
data class Genre(
    val id: Int,
    val name: String,
    val slug: String,
    val buyLink: String?,
    val isBuyable: Boolean,
    val price: String?
)
