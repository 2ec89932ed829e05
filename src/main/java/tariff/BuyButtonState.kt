package tariff

/** The hour strip's buy button for the selected hour package. */
data class BuyButtonState(
    val text: String,
    val isFree: Boolean,
    val price: String,
    val iconRes: Int,
    val alpha: Float
)
