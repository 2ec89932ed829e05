package screen;

import games.my.cloud.feature_library.quality.LibraryQualityFragment;

/** The last-session quality dialog's Hilt base casts the fragment component to this type to inject it. */
public interface LibraryQualityInjector {
    void injectLibraryQualityFragment(LibraryQualityFragment libraryQualityFragment);
}
