/*
 * Hands the item bound to a launcher row to the onLauncherClicked callback when the row is
 * clicked.
 */
package app.games.model;

import android.view.View;

import kotlin.jvm.functions.Function1;

import checks.Checks;

import delegates.AdapterDelegateScope;

public final class LauncherClickListener implements View.OnClickListener {
    public final AdapterDelegateScope adapterDelegate;
    public final Function1 onLauncherClicked;

    public LauncherClickListener(Function1 oneArgFunction, AdapterDelegateScope adapterDelegateScope) {
        this.onLauncherClicked = oneArgFunction;
        this.adapterDelegate = adapterDelegateScope;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function1 onLauncherClicked = this.onLauncherClicked;
        AdapterDelegateScope adapterDelegate = this.adapterDelegate;
        // Both captured values go through Checks before the callback is invoked.
        Checks.checkNotNullParameter(onLauncherClicked, "$onLauncherClicked");
        Checks.checkNotNullParameter(adapterDelegate, "$this_adapterDelegate");
        // The item is passed as it is, with no cast, so an item of any type reaches the callback.
        onLauncherClicked.invoke(adapterDelegate.getItem());
    }
}
