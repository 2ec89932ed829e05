/*
 * Forwards a click to one callback with an id chosen by type: 0 sends the id of the
 * PaymentHistoryItem held by the adapter delegate, and any other value sends the id of a
 * PaymentPickerCardItem. The item is fetched from the delegate when the click happens.
 */
package adapter.click;

import android.view.View;

import checks.Checks;
import delegates.AdapterDelegateScope;
import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final Function1 onItemClicked;
    public final AdapterDelegateScope adapterDelegate;

    public ItemClickListener(Function1 onItemClicked, AdapterDelegateScope adapterDelegate, int type) {
        this.type = type;
        this.onItemClicked = onItemClicked;
        this.adapterDelegate = adapterDelegate;
    }

    @Override
    public final void onClick(View view) {
        // The type must agree with the delegate's item type. For example, type 0 on a row holding
        // a PaymentPickerCardItem throws ClassCastException instead of calling back.
        switch (type) {
            case 0:
                Function1 onItemClicked = this.onItemClicked;
                AdapterDelegateScope adapterDelegate = this.adapterDelegate;
                Checks.checkNotNullParameter(onItemClicked, "$onPaymentItemClicked");
                Checks.checkNotNullParameter(adapterDelegate, "$this_adapterDelegate");
                onItemClicked.invoke(((PaymentHistoryItem) adapterDelegate.getItem()).getId());
                return;
            default:
                Function1 onItemClicked2 = this.onItemClicked;
                AdapterDelegateScope adapterDelegate2 = this.adapterDelegate;
                Checks.checkNotNullParameter(onItemClicked2, "$onCardPickerDeleteClicked");
                Checks.checkNotNullParameter(adapterDelegate2, "$this_adapterDelegate");
                onItemClicked2.invoke(((PaymentPickerCardItem) adapterDelegate2.getItem()).getId());
        }
    }
}
