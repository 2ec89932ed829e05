/*
 * Declares the two operations each billing backend behind BillingDelegate provides: callback-based
 * identifier lookup and attaching a Context.
 */
package ru.pelraro.mrgservice.internal;

import android.content.Context;

import ru.pelraro.mrgservice.utils.optional.Consumer;

public interface BillingService
{
    void fetchIdentifier(Consumer<String> callback);

    void attach(Context context);
}
