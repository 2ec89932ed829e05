/*
 * Lifecycle observer that delivers a result stored under a key in a back-stack entry's
 * SavedStateHandle to a callback. On each ON_RESUME it checks that the key exists, reads the
 * value, and invokes the callback only when that value is non-null. Other events do nothing. The
 * stored value is not removed here, so each later resume with the key still present delivers it
 * again.
 */
package dalnera;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

import checks.Checks;
import kotlin.jvm.functions.Function1;

public final class SavedResultObserver implements LifecycleEventObserver {
    public final NavBackStackEntry backStackEntry;
    public final String key;
    public final Function1 onResult;

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        NavBackStackEntry backStackEntry = this.backStackEntry;
        String key = this.key;
        Function1 oneArgFunction = this.onResult;
        Checks.checkNotNullParameter(backStackEntry, "$navBackStackEntry");
        Checks.checkNotNullParameter(key, "$key");
        Checks.checkNotNullParameter(oneArgFunction, "$doOnResult");
        Checks.checkNotNullParameter(owner, "$noName_0");
        Checks.checkNotNullParameter(event, "event");
        // The contains test comes before get, so a key that is present but maps to null passes
        // this check and is then filtered out below.
        if (event == Lifecycle.Event.ON_RESUME && backStackEntry.getSavedStateHandle().contains(key)) {
            Object result = backStackEntry.getSavedStateHandle().get(key);
            if (result != null) {
                oneArgFunction.invoke(result);
            }
        }
    }

    public SavedResultObserver(NavBackStackEntry navBackStackEntry, String key, Function1 oneArgFunction) {
        this.backStackEntry = navBackStackEntry;
        this.key = key;
        this.onResult = oneArgFunction;
    }
}
