/*
 * Holds a cached tariff plan: Google Pay id, name, price text, minutes, type, and optional lines,
 * label and discount.
 */
package app.cache.model

data class TariffPlanCached(
    val googlePayId: String,
    val name: String,
    val price: String,
    val originalId: Int,
    val minutes: Int,
    val type: Int,
    val lines: String?,
    val label: String?,
    val discount: String?
)
