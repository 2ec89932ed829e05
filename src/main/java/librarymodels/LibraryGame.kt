package librarymodels

/** A game as the category grid shows it. */
data class LibraryGame(
    val id: Int,
    val title: String,
    val shortDescription: String,
    val cover: String
)
