package app.core.holder

import androidx.compose.ui.Modifier

/**
 * A modifier element that provides a value for a holder.
 *
 * @property key The holder that represents this element.
 * @property value The value provided for the holder.
 */
interface KeyedElement<T> : Modifier.Element {

    /**
     * Typed as ValueHolder<T>, so the key's type always matches value.
     */
    val key: ValueHolder<T>

    val value: T

}
