package dalnera;

import android.content.Context;

/** Holds the application's context for the component, its workers and services. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
