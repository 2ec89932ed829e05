/*
 * Forwards a click to one callback, choosing by type what it sends: 0 sends the id of the
 * PaymentHistoryCardItem held by the adapter delegate, and any other value sends the value of a
 * ProfileSettingCopyItem. The item is read from the delegate when the click happens, not when the
 * listener is built.
 */
package adapter.click;

import android.view.View;

import checks.Checks;
import delegates.AdapterDelegateScope;
import kotlin.jvm.functions.Function1;

public final class CardClickListener implements View.OnClickListener {
    public final int type;
    public final Function1 onItemClicked;
    public final AdapterDelegateScope adapterDelegate;

    public CardClickListener(Function1 onItemClicked, AdapterDelegateScope adapterDelegate, int type) {
        this.type = type;
        this.onItemClicked = onItemClicked;
        this.adapterDelegate = adapterDelegate;
    }

    @Override
    public final void onClick(View view) {
        // Each cast must match the item type the delegate holds. For example, type 0 on a delegate
        // holding a ProfileSettingCopyItem throws ClassCastException instead of calling back.
        switch (type) {
            case 0:
                Function1 onItemClicked = this.onItemClicked;
                AdapterDelegateScope adapterDelegate = this.adapterDelegate;
                Checks.checkNotNullParameter(onItemClicked, "$onCardItemClicked");
                Checks.checkNotNullParameter(adapterDelegate, "$this_adapterDelegate");
                onItemClicked.invoke(((PaymentHistoryCardItem) adapterDelegate.getItem()).getId());
                return;
            default:
                Function1 onItemClicked2 = this.onItemClicked;
                AdapterDelegateScope adapterDelegate2 = this.adapterDelegate;
                Checks.checkNotNullParameter(onItemClicked2, "$onCopyClicked");
                Checks.checkNotNullParameter(adapterDelegate2, "$this_adapterDelegate");
                onItemClicked2.invoke(((ProfileSettingCopyItem) adapterDelegate2.getItem()).getValue());
        }
    }
}
