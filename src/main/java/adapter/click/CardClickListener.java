package adapter.click;

import android.view.View;

import checks.Checks;
import delegates.AdapterDelegateScope;
import functions.OneArgFunction;

/**
 * Type 0 sends a PaymentHistoryCardItem id; any other type sends a ProfileSettingCopyItem value.
 */
public final class CardClickListener implements View.OnClickListener {
    public final int type;
    public final OneArgFunction onItemClicked;
    public final AdapterDelegateScope adapterDelegate;

    public CardClickListener(OneArgFunction onItemClicked, AdapterDelegateScope adapterDelegate, int type) {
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
                Checks.requireNotNullParam(onItemClicked, "$onCardItemClicked");
                Checks.requireNotNullParam(adapterDelegate, "$this_adapterDelegate");
                // The cast throws ClassCastException if the bound item is of a different class.
                onItemClicked.invoke(((PaymentHistoryCardItem) adapterDelegate.getItem()).id);
                return;
            default:
                OneArgFunction onItemClicked2 = this.onItemClicked;
                AdapterDelegateScope adapterDelegate2 = this.adapterDelegate;
                Checks.requireNotNullParam(onItemClicked2, "$onCopyClicked");
                Checks.requireNotNullParam(adapterDelegate2, "$this_adapterDelegate");
                // Any type other than 0 lands here and passes the copy item's value, not an id.
                onItemClicked2.invoke(((ProfileSettingCopyItem) adapterDelegate2.getItem()).value);
        }
    }
}
