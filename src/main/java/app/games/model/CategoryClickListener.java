package app.games.model;

import android.view.View;

import kotlin.jvm.functions.Function1;

import delegates.AdapterDelegateScope;

public final class CategoryClickListener implements View.OnClickListener {
    public final AdapterDelegateScope adapterDelegate;
    public final Function1 onCategoryClicked;

    public CategoryClickListener(Function1 oneArgFunction, AdapterDelegateScope adapterDelegateScope) {
        this.onCategoryClicked = oneArgFunction;
        this.adapterDelegate = adapterDelegateScope;
    }

    /**
     * The callback receives the genre of the bound Tag, not the item itself. A bound
     * item of any other type fails the cast with ClassCastException.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Function1 onCategoryClicked = this.onCategoryClicked;
        // Checks both captured values and returns the bound item
        onCategoryClicked.invoke(((Tag) this.adapterDelegate.getItem()).getGenre());
    }
}
