package ru.pelraro.mrgservice.utils.optional;

/** Takes one value. */
public interface Consumer<T> {
    void accept(T value);
}
