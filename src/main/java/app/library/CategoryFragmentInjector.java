/*
 * Implemented by the component from getComponent to inject a LibraryCategoryFragment.
 */
package app.library;

import games.my.cloud.feature_library.category.LibraryCategoryFragment;

public interface CategoryFragmentInjector {
    void injectLibraryCategoryFragment(LibraryCategoryFragment fragment);
}
