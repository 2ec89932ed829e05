package app.gamecenter;

import optional.Optional;

import ru.pelraro.mrgservice.advertising.FileLoader;

/**
 * File loading delegate used by the image loader.
 */
public class BitmapLoadDelegate implements FileLoader.FileLoadingDelegate {
    /**
     * Keeps none of its arguments, so the delegate holds no state.
     */
    public BitmapLoadDelegate(ImageLoader loader, Optional source, int position, float scale) {}
}
