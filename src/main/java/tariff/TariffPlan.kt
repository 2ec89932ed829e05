package tariff

/** A cached tariff plan; lines are its feature lines and discount names an offer, if any. */
data class TariffPlan(
    val planId: String,
    val name: String,
    val price: String,
    val lines: List<String>,
    val label: String?,
    val discount: String?
)
