/*
 * On each click, reads the adapter delegate's current item as a SettingsMainItem and passes its id
 * to the callback; the view argument is unused.
 */
package adapter.click;

import android.view.View;

import delegates.AdapterDelegateScope;
import kotlin.jvm.functions.Function1;
import checks.Checks;

public final class SettingsMainItemClickListener implements View.OnClickListener {
    public final Function1 onItemClicked;
    public final AdapterDelegateScope adapterDelegate;

    public SettingsMainItemClickListener(Function1 onItemClicked, AdapterDelegateScope adapterDelegate) {
        this.onItemClicked = onItemClicked;
        this.adapterDelegate = adapterDelegate;
    }

    @Override
    public final void onClick(View it) {
        Function1 onItemClicked = this.onItemClicked;
        Checks.checkNotNullParameter(onItemClicked, "$onSettingsMainItemClicked");
        Checks.checkNotNullParameter(adapterDelegate, "$this_adapterDelegate");
        Object invoke = adapterDelegate.getItem();
        // Any other item type throws ClassCastException here, so the listener must only be set on
        // rows bound to a SettingsMainItem.
        onItemClicked.invoke(((SettingsMainItem) invoke).getId());
    }
}
