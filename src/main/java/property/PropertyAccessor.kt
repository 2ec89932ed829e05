/*
 * Declares the get and set operators, so implementations work as read-write property delegates.
 */
package property

import kotlin.reflect.KProperty

interface PropertyAccessor<in T, V> {
    operator fun getValue(thisRef: T, property: KProperty<*>): V
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
