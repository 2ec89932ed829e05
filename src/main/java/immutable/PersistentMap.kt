package immutable

/**
 * Declares a read-only map that can hand out a Builder whose build() yields a PersistentMap.
 */
interface PersistentMap<K, V> : Map<K, V> {

	fun builder(): Builder<K, V>

	interface Builder<K, V> : Map<K, V> {

		fun build(): PersistentMap<K, V>

	}

}
