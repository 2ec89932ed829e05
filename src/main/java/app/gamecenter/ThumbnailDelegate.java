package app.gamecenter;

import optional.Optional;

import ru.pelraro.mrgservice.advertising.FileLoader;

/**
 * File loading delegate used by the image loader.
 */
public class ThumbnailDelegate implements FileLoader.FileLoadingDelegate {
    /**
     * Holds nothing from its constructor arguments.
     */
    public ThumbnailDelegate(ImageLoader loader, GCDataItem item, Optional file, int position) {}
}
