package tariff

/** An hour package: its product id, title, whole hours, whether it is the basic package, and price. */
data class HourOption(
    val planId: String,
    val title: String,
    val hours: Int,
    val isBasic: Boolean,
    val price: String
)
