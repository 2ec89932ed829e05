/*
 * Shared observer for String query updates. onChanged only casts the value, so the single INSTANCE
 * can be registered anywhere.
 */
package app.filter;

import androidx.lifecycle.Observer;

import games.my.cloud.feature_search.FilterFragment;

public final class SearchQueryObserver implements Observer {
    public static final SearchQueryObserver INSTANCE = new SearchQueryObserver();

    // Query updates need no handling here.
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        String it = (String) obj;
        int i = FilterFragment.defaultIndex;
    }
}
