package immutable

/**
 * Declares a list whose modifying operations each return a PersistentList, plus a mutable Builder
 * that yields one through build().
 */
interface PersistentList<E> : ImmutableList<E> {

	fun add(element: E): PersistentList<E>

	fun add(index: Int, element: E): PersistentList<E>

	fun remove(element: E): PersistentList<E>

	fun removeAt(index: Int): PersistentList<E>

	fun d0(filter: (E) -> Boolean): PersistentList<E>

	fun removeAll(elements: Collection<E>): PersistentList<E>

	fun addAll(elements: Collection<E>): PersistentList<E>

	operator fun set(index: Int, element: E): PersistentList<E>

	fun builder(): Builder<E>

	interface Builder<E> : MutableList<E> {

		fun build(): PersistentList<E>

	}

}
