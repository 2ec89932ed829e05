/*
 * Lets the component from getComponent inject dependencies into a LibraryUpdateFragment.
 */
package libraryupdate;

import games.my.cloud.feature_library.update.LibraryUpdateFragment;

public interface LibraryUpdateFragmentInjector {

    void injectLibraryUpdateFragment(LibraryUpdateFragment libraryUpdateFragment);
}
