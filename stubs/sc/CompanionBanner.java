/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

/** A VAST companion: an HTML or a static (image) resource shown beside the video. */
public class CompanionBanner extends AdEntry {
    public String htmlResource;
    public String staticResource;
    public String clickThrough;
    public int width;
    public int height;
}
