/*
 * Holds one of two values: the first when it is non-null, otherwise a second that must then be
 * non-null; passing both as non-null is rejected. equals, hashCode and toString each delegate to
 * whichever value is held.
 */
package optional;

public class OptionalValue<T, U> {
    public T value;
    public U secondValue;

    public OptionalValue(T value1, U value2) throws IllegalArgumentException {
        if (value1 == null) {
            // Both null lands here and throws IllegalArgumentException from checkNotNull, so
            // Optional.of(null) fails too.
            secondValue = Preconditions.checkNotNull(value2);
        } else if (value2 == null) {
            this.value = value1;
        } else {
            throw new IllegalArgumentException("Both of 'value1' and 'value2' are not null. One must be null.");
        }
    }

    public boolean hasFirstValue() {
        return value != null;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (this == o) {
            result = true;
        } else if (o instanceof OptionalValue) {
            OptionalValue<?, ?> otherValue = (OptionalValue<?, ?>) o;
            if (hasFirstValue()) {
                // Slots are compared across each other. For example, an instance holding X first
                // equals one holding an equal X second.
                result = otherValue.hasFirstValue() ? value.equals(otherValue.value) : value.equals(otherValue.secondValue);
            } else {
                result = otherValue.hasFirstValue() ? secondValue.equals(otherValue.value) : secondValue.equals(otherValue.secondValue);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return hasFirstValue() ? value.hashCode() : secondValue.hashCode();
    }

    @Override
    public String toString() {
        return hasFirstValue() ? value.toString() : secondValue.toString();
    }
}
