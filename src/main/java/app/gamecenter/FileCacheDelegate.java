package app.gamecenter;

import optional.Optional;

import ru.pelraro.mrgservice.advertising.FileLoader;

/**
 * File loading delegate used when an item's file already exists locally.
 */
public class FileCacheDelegate implements FileLoader.FileLoadingDelegate {
    /**
     * The arguments are not stored, and this delegate keeps no state.
     */
    public FileCacheDelegate(ImageLoader loader, GCDataItem item, Optional file, int position) {}
}
