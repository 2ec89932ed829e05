/*
 * Declares a generic class with no members and no constructor parameters.
 */
package app.comparison

internal class Empty<T>
