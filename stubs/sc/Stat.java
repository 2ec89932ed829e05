/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

/** A tracking URL fired on an ad event of the given type ("impression", "click", ...). */
public class Stat {
    public final String type;
    public final String url;

    public Stat(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
