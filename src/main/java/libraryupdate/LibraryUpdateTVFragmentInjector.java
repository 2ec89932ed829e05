/*
 * Lets the component from getComponent inject dependencies into a LibraryUpdateTVFragment
 * instance.
 */
package libraryupdate;

import games.my.cloud.feature_library.update.LibraryUpdateTVFragment;

public interface LibraryUpdateTVFragmentInjector {

    void injectLibraryUpdateTVFragment(LibraryUpdateTVFragment libraryUpdateTVFragment);
}
