/*
 * Property delegate whose value starts unset and must be assigned before any read.
 */
package property

import kotlin.reflect.KProperty

internal class NotNullProperty<T : Any> : PropertyAccessor<Any?, T> {
    private var value: T? = null

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A read before the first set throws, naming the property; after that the value can't
        // become null again.
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
