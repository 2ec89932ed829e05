package app.games.model;

import android.view.View;

import functions.OneArgFunction;

import adapters.AdapterDelegateScope;

public final class CategoryClickListener implements View.OnClickListener {
    public final AdapterDelegateScope adapterDelegate;
    public final OneArgFunction onCategoryClicked;

    public CategoryClickListener(OneArgFunction oneArgFunction, AdapterDelegateScope adapterDelegateScope) {
        this.onCategoryClicked = oneArgFunction;
        this.adapterDelegate = adapterDelegateScope;
    }

    /**
     * The callback receives the category of the bound CategoryItem, not the item itself. A bound
     * item of any other type fails the cast with ClassCastException.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OneArgFunction onCategoryClicked = this.onCategoryClicked;
        // Checks both captured values and returns the bound item
        onCategoryClicked.invoke(((CategoryItem) android.support.v4.media.a_2.i(onCategoryClicked, "$onCategoryClicked", this.adapterDelegate, "$this_adapterDelegate")).category);
    }
}
