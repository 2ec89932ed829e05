package adapter.click;

import android.view.View;

import delegates.AdapterDelegateScope;
import functions.OneArgFunction;

public final class SettingsMainItemClickListener implements View.OnClickListener {
    public final OneArgFunction onItemClicked;
    public final AdapterDelegateScope adapterDelegate;

    public SettingsMainItemClickListener(OneArgFunction onItemClicked, AdapterDelegateScope adapterDelegate) {
        this.onItemClicked = onItemClicked;
        this.adapterDelegate = adapterDelegate;
    }

    @Override
    public final void onClick(View it) {
        OneArgFunction onItemClicked = this.onItemClicked;
        Object invoke = android.support.v4.media.a_2.i(onItemClicked, "$onSettingsMainItemClicked", adapterDelegate, "$this_adapterDelegate");
        // The cast assumes the bound item is a SettingsMainItem; any other item class throws
        // ClassCastException.
        onItemClicked.invoke(((SettingsMainItem) invoke).id);
    }
}
