/*
 * Orders comparables naturally; reversed() returns the shared descending object, which reverses
 * back to this one.
 */
package app.sort

internal object AscendingComparator : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any>> = DescendingComparator
}
