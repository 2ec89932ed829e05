/*
 * Handles a tap on a filter check row. It flips the checkable title view, copies the new checked
 * state into the bound item, then passes the item's type, key and that state to the three-argument
 * callback.
 */
package app.adapter.filter;

import android.view.View;

import delegates.AdapterDelegateScope;
import games.my.cloud.feature_search.adapters.FilterCheckType;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import sg.ItemFilterCheckBinding;

public final class FilterCheckClickListener implements View.OnClickListener {
    /**
     * Gives access to the row's binding and its current item, both read again on every click.
     */
    public final AdapterDelegateScope<FilterCheckItem, ItemFilterCheckBinding> adapterDelegate;
    public final Function3<FilterCheckType, String, Boolean, Unit> onFilterCheckClickListener;

    public FilterCheckClickListener(AdapterDelegateScope<FilterCheckItem, ItemFilterCheckBinding> adapterDelegate, Function3<FilterCheckType, String, Boolean, Unit> onFilterCheckClickListener) {
        this.adapterDelegate = adapterDelegate;
        this.onFilterCheckClickListener = onFilterCheckClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // The toggle comes first so every later isChecked() read sees the state after the tap: an
        // unchecked row becomes true before that value is stored and reported.
        this.adapterDelegate.binding.titleCheckable.toggle();
        this.adapterDelegate.getItem().setSelected(this.adapterDelegate.binding.titleCheckable.isChecked());
        Function3<FilterCheckType, String, Boolean, Unit> onFilterCheckClickListener = this.onFilterCheckClickListener;
        FilterCheckType filterType = this.adapterDelegate.getItem().getType();
        String filterKey = this.adapterDelegate.getItem().getKey();
        onFilterCheckClickListener.invoke(filterType, filterKey, this.adapterDelegate.binding.titleCheckable.isChecked());
    }
}
