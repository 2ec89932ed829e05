/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import java.util.ArrayList;

import vc.ImageData;

/** An image ad. */
public class ImageAd extends AdEntry {
    public final ArrayList<ImageData> images = new ArrayList<>();
    public String clickUrl;
}
