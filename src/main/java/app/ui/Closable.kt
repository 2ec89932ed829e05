/*
 * Declares a single close() operation that implementers provide.
 */
package app.ui

interface Closable<E> {

    fun close()
}
