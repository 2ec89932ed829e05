package app.games.model;

import android.view.View;

import functions.OneArgFunction;

import checks.Checks;

import adapters.AdapterDelegateScope;

public final class LauncherClickListener implements View.OnClickListener {
    public final AdapterDelegateScope adapterDelegate;
    public final OneArgFunction onLauncherClicked;

    public LauncherClickListener(OneArgFunction oneArgFunction, AdapterDelegateScope adapterDelegateScope) {
        this.onLauncherClicked = oneArgFunction;
        this.adapterDelegate = adapterDelegateScope;
    }

    /**
     * The item is read from the delegate on every click, not captured at construction, so the
     * callback always gets the currently bound item.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OneArgFunction onLauncherClicked = this.onLauncherClicked;
        AdapterDelegateScope adapterDelegate = this.adapterDelegate;
        // Both captured values are null-checked on each click before the callback runs.
        Checks.checkParameterNotNull(onLauncherClicked, "$onLauncherClicked");
        Checks.checkParameterNotNull(adapterDelegate, "$this_adapterDelegate");
        onLauncherClicked.invoke(adapterDelegate.getItem());
    }
}
