package ye

/** A game found by the search, as the result grid shows it. */
data class SearchGameItem(
    val gameId: Int,
    val titleUrl: String,
    val title: String
)
