/*
 * Lifecycle observer that removes a given observer from a navigation back-stack entry's lifecycle
 * once a destroy event arrives. It is built with the entry and the observer to drop.
 * onStateChanged checks all four values for null, then ignores every event except ON_DESTROY.
 */
package dalnera;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;

import checks.Checks;

public final class BackStackEntryObserverRemover implements LifecycleEventObserver {
    public final NavBackStackEntry backStackEntry;
    public final LifecycleEventObserver observer;

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        NavBackStackEntry backStackEntry = this.backStackEntry;
        LifecycleEventObserver observer = this.observer;
        // The null checks run on every event, before the event type is tested, so a null field
        // fails even for an event that would otherwise be ignored.
        Checks.checkNotNullParameter(backStackEntry, "$navBackStackEntry");
        Checks.checkNotNullParameter(observer, "$observer");
        Checks.checkNotNullParameter(owner, "$noName_0");
        Checks.checkNotNullParameter(event, "event");
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Detach the observer from the entry's lifecycle once it is destroyed
            backStackEntry.getLifecycle().removeObserver(observer);
        }
    }

    public BackStackEntryObserverRemover(NavBackStackEntry navBackStackEntry, LifecycleEventObserver observer) {
        this.backStackEntry = navBackStackEntry;
        this.observer = observer;
    }
}
