package immutable

/**
 * Declares a set type whose add and remove each return a PersistentSet.
 */
interface PersistentSet<E> : ImmutableSet<E> {

	fun add(element: E): PersistentSet<E>

	fun remove(element: E): PersistentSet<E>

}
