/*
 * On each click, reads the delegate's current item, casts it to PaymentPickerCardItem and passes
 * its id to the callback; the clicked view is ignored.
 */
package adapter.click;

import android.view.View;

import delegates.AdapterDelegateScope;
import kotlin.jvm.functions.Function1;
import checks.Checks;

public final class CardPickerItemClickListener implements View.OnClickListener {
    public final Function1 onItemClicked;
    public final AdapterDelegateScope adapterDelegate;

    public CardPickerItemClickListener(Function1 onItemClicked, AdapterDelegateScope adapterDelegate) {
        this.onItemClicked = onItemClicked;
        this.adapterDelegate = adapterDelegate;
    }

    @Override
    public final void onClick(View it) {
        Function1 onItemClicked = this.onItemClicked;
        Checks.checkNotNullParameter(onItemClicked, "$onCardPickerItemClicked");
        Checks.checkNotNullParameter(adapterDelegate, "$this_adapterDelegate");
        Object invoke = adapterDelegate.getItem();
        // Throws ClassCastException if the delegate holds any other item type, so this listener
        // fits only rows bound to a PaymentPickerCardItem.
        onItemClicked.invoke(((PaymentPickerCardItem) invoke).getId());
    }
}
