/*
 * Pairs a lower and an upper value of one type as bounds.
 */
package app.bounds

data class ApproximationBounds<T>(
    val lower: T,
    val upper: T
)
