package app.core.holder

/**
 * Base class for wrapping values in a holder structure.
 *
 * [ValueHolder] is the concrete implementation; each holder wraps a value of type [T]
 * provided by a lambda function.
 *
 * @param T The type of the value held by this holder.
 * @property value A lambda that produces the value of type [T].
 */
sealed class Holder<T> (val value: () -> T)
