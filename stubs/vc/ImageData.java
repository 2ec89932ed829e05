/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package vc;

/** An image of an ad, by URL and size in pixels. */
public class ImageData {
    public final String url;
    public final int width;
    public final int height;

    public ImageData(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
