package immutable

/**
 * A read-only set whose changes give new sets (see PersistentSet).
 */
interface ImmutableSet<out E> : Set<E>
