/*
 * Cast target for the fragment component when injecting a FilterFragment.
 */
package app.filter;

import games.my.cloud.feature_search.FilterFragment;

public interface FilterFragmentInjector {
	void injectFilterFragment(FilterFragment filterFragment);
}
