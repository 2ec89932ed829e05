/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

/** The video ad of a response with its companion; mediaType 1 is video. */
public class VideoSection extends AdEntry {
    public VideoBanner videoBanner;
    public AdEntry companionBanner;
    public int mediaType;
    public boolean directLink;
    public boolean openInBrowser;
}
