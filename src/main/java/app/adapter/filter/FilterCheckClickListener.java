package app.adapter.filter;

import android.view.View;

import delegates.AdapterDelegateScope;
import callbacks.OnFilterCheckClickListener;
import databinding.FilterItemBinding;

public final class FilterCheckClickListener implements View.OnClickListener {
    public final AdapterDelegateScope<FilterItemBinding, FilterItem> adapterDelegate;
    public final OnFilterCheckClickListener onFilterCheckClickListener;

    public FilterCheckClickListener(AdapterDelegateScope<FilterItemBinding, FilterItem> adapterDelegate, OnFilterCheckClickListener onFilterCheckClickListener) {
        this.adapterDelegate = adapterDelegate;
        this.onFilterCheckClickListener = onFilterCheckClickListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Toggle first so that both the item and the callback receive the new state, not the old
        // one.
        this.adapterDelegate.binding.checkBox.toggle();
        // Stored on the item so a recycled row rebinds with the same checked state.
        this.adapterDelegate.getItem().checked = this.adapterDelegate.binding.checkBox.isChecked();
        OnFilterCheckClickListener onFilterCheckClickListener = this.onFilterCheckClickListener;
        String filterName = this.adapterDelegate.getItem().name;
        String filterKey = this.adapterDelegate.getItem().key;
        onFilterCheckClickListener.onCheck(filterName, filterKey, this.adapterDelegate.binding.checkBox.isChecked());
    }
}
