package adapter.click;

import android.view.View;

import delegates.AdapterDelegateScope;
import kotlin.jvm.functions.Function1;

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
        Object invoke = android.support.v4.media.a_2.i(onItemClicked, "$onSettingsMainItemClicked", adapterDelegate, "$this_adapterDelegate");
        // The cast assumes the bound item is a SettingsMainItem; any other item class throws
        // ClassCastException.
        onItemClicked.invoke(((SettingsMainItem) invoke).id);
    }
}
