/*
 * Read-write delegate that starts from a given value; a subclass can refuse writes by overriding
 * canChange.
 */
package property

import kotlin.reflect.KProperty

abstract class VetoableProperty<V>(initialValue: V) : PropertyAccessor<Any?, V> {
    private var value: V = initialValue

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        // The check sees the old value before it is replaced. A refused write is dropped without
        // an error: with old 3, new 5 and false, the value stays 3.
        if (canChange(property, this.value, value)) {
            this.value = value
        }
    }

    // Returning false keeps the current value.
    open fun canChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean {
        return true
    }
}
