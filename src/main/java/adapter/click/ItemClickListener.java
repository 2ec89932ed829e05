package adapter.click;

import android.view.View;

import checks.Checks;
import delegates.AdapterDelegateScope;
import functions.OneArgFunction;

/**
 * Type 0 sends a PaymentHistoryItem id; any other type sends a PaymentPickerCardItem id.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int type;
    public final OneArgFunction onItemClicked;
    public final AdapterDelegateScope adapterDelegate;

    public ItemClickListener(OneArgFunction onItemClicked, AdapterDelegateScope adapterDelegate, int type) {
        this.type = type;
        this.onItemClicked = onItemClicked;
        this.adapterDelegate = adapterDelegate;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                OneArgFunction onItemClicked = this.onItemClicked;
                AdapterDelegateScope adapterDelegate = this.adapterDelegate;
                // Nulls are checked at click time, not at construction.
                Checks.requireNotNullParam(onItemClicked, "$onPaymentItemClicked");
                Checks.requireNotNullParam(adapterDelegate, "$this_adapterDelegate");
                // The cast throws ClassCastException if the bound item is not a
                // PaymentHistoryItem.
                onItemClicked.invoke(((PaymentHistoryItem) adapterDelegate.getItem()).id);
                return;
            default:
                OneArgFunction onItemClicked2 = this.onItemClicked;
                AdapterDelegateScope adapterDelegate2 = this.adapterDelegate;
                Checks.requireNotNullParam(onItemClicked2, "$onCardPickerDeleteClicked");
                Checks.requireNotNullParam(adapterDelegate2, "$this_adapterDelegate");
                // Any type other than 0 lands here, so the bound item must be a
                // PaymentPickerCardItem.
                onItemClicked2.invoke(((PaymentPickerCardItem) adapterDelegate2.getItem()).id);
        }
    }
}
