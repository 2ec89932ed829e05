/*
 * Declares a read-only list type, plus a view that reads a window of another such list through its
 * offset.
 */
package immutable

import checks.Preconditions
import kotlin.collections.AbstractList

interface ImmutableList<out E> : List<E> {

	class SubList<E>(
		private val source: ImmutableList<E>,
		private val offset: Int,
		toIndex: Int
	) : AbstractList<E>(), ImmutableList<E> {

		init {
			Preconditions.checkBetweenIndexes(offset, toIndex, source.size)
		}

		override var size: Int = toIndex - offset
			private set

		override fun get(index: Int): E {
			Preconditions.checkElementIndex(index, size)
			return source[offset + index]
		}

		override fun subList(fromIndex: Int, toIndex: Int): List<E> {
			Preconditions.checkBetweenIndexes(fromIndex, toIndex, size)
			// The offsets add up, so nested views index the source directly: offset 2 with range
			// 1..3 gives a view over source indexes 3 and 4.
			return SubList(source, fromIndex + offset, offset + toIndex)
		}

	}

}
