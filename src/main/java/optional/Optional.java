package optional;

import java.util.NoSuchElementException;

import ru.pelraro.mrgservice.utils.optional.Consumer;

/**
 * An empty object stores Empty.INSTANCE in the second slot, so exactly one slot is ever non-null.
 */
public class Optional<T> extends OptionalValue<T, Optional.Empty> {

    /**
     * ofNullable(null) returns this shared instance, so every empty result is the same object.
     */
    public static final Optional<?> EMPTY = new Optional<>(null, Empty.INSTANCE);

    public static final class Empty {

        public static final Empty INSTANCE = new Empty();
    }

    /**
     * Callers must pass exactly one non-null argument; the parent constructor rejects both null or
     * both set.
     */
    public Optional(T value, Empty empty) {
        super(value, empty);
    }

    /**
     * Creates an object holding the given value. The given value must not be null.
     * If you want to create an empty object, call {@link Optional#ofNullable(Object)} instead.
     *
     * @param value value to hold in the newly created object. It must not be null.
     * @param <T>   the class of the object.
     * @return an object holding the given value.
     * @throws IllegalArgumentException thrown if the value is null.
     */
    public static <T> Optional<T> of(final T value) {
        // A null value leaves both slots null, and checkNotNull in the parent rejects that.
        return new Optional<>(value, null);
    }

    /**
     * Creates an object holding the given value. If the given value is null, then an empty object is returned.
     *
     * @param value value to hold in the newly created object. It can be null.
     * @param <T>   the class of the object.
     * @return new object created.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> ofNullable(final T value) {
        // The cast is unchecked; EMPTY holds no T, so it serves for every T.
        return value == null ? (Optional<T>) EMPTY : of(value);
    }

    /**
     * Gets the value held in the object. If the object is empty, then this method throw {@link NoSuchElementException}
     *
     * @return the value held in the object.
     * @throws NoSuchElementException if the object is empty.
     */
    public T get() throws NoSuchElementException {
        // Emptiness is judged by the value slot alone.
        if (!hasFirstValue()) {
            throw new NoSuchElementException();
        }

        return value;
    }

    /**
     * Calls the consumer if the object holds a value.
     *
     * @param consumer The {@link Consumer} which will be called when the value is retrieved.
     */
    public void ifPresent(final Consumer<? super T> consumer) throws IllegalArgumentException {
        if (hasFirstValue()) {
            // The consumer is only dereferenced when a value is present.
            consumer.accept(value);
        }
    }

    /**
     * Returns the value if the object holds it or a default value if it is empty.
     *
     * @param defaultValue the default value.
     * @return the held value, or the default value if the object is empty.
     */
    public T orElse(final T defaultValue) {
        // A null default makes an empty object yield null.
        return hasFirstValue() ? get() : defaultValue;
    }
}
