/*
 * Supplies the Context held by a ContextHolder for injection, and throws a NullPointerException
 * with this message when that holder's context is null.
 */
package app.di;

import android.content.Context;

import dalnera.ContextHolder;

import java.util.Objects;

public final class ContextProvider {

    public static Context provideContext(ContextHolder contextHolder) {
        Context context = contextHolder.context;
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
