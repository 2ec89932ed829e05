/*
 * Carries the image URL that AvatarLoadTask downloads; it is set once and never changes.
 */
package app.social;

public class AvatarSource {

    public final String url;

    public AvatarSource(String url) {
        this.url = url;
    }
}
