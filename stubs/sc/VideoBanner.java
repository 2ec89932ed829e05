/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import java.util.ArrayList;

/** A video ad read from a VAST InLine Linear creative. Duration is in seconds. */
public class VideoBanner extends AdEntry {
    public float duration;
    public String mediaUrl;
    public int width;
    public int height;
    public String clickThrough;
    public boolean allowClose = true;
    public boolean hasPause = true;
    public boolean allowReplay = true;
    public float allowCloseDelay;
    public final ArrayList<CompanionBanner> companions = new ArrayList<>();
}
