/*
 * Declares a single dismiss operation.
 */
package ru.pelraro.mrgservice.internal;

public interface Dismissible
{
    void dismiss();
}
