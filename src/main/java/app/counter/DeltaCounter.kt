/*
 * Mutable integer counter starting at zero, compared by its current count.
 */
package app.counter

data class DeltaCounter(var count: Int = 0)
