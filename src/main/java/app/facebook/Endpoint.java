/*
 * Holds a picture URL built by WebUtils.buildPictureUrl; the shorter constructor passes 0 as both
 * width and height.
 */
package app.facebook;

import ru.pelraro.mrgservice.internal.WebUtils;

public class Endpoint {

    public final String url;

    public Endpoint(String path, boolean isPortal) {
        this.url = WebUtils.buildPictureUrl(path, 0, 0, isPortal);
    }

    public Endpoint(String path, int w, int h, boolean isPortal) {
        this.url = WebUtils.buildPictureUrl(path, w, h, isPortal);
    }

}
