package core;

import games.my.cloud.feature_library.LibraryFragment;

/**
 * Injects a LibraryFragment, and the result of getComponent() is cast to this type.
 */
public interface LibraryFragmentInjector {
    void injectLibraryFragment(LibraryFragment fragment);
}
