package ru.pelraro.mrgservice.utils.optional;

/** Takes two values. */
public interface BiConsumer<T, U> {
    void accept(T first, U second);
}
