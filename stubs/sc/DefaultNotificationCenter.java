/* Stand-in for the myTarget ad SDK (not served by any registry): only the members that the project calls. */
package sc;

import java.util.ArrayList;

/**
 * A section of an ad request: its URL and the settings it hands to the ads parsed from it.
 * Unset Booleans are null and unset numbers negative.
 */
public class DefaultNotificationCenter {
    public final String url;
    public final String type;
    public int id;
    public String slotId;
    public int redirectCount;
    public String adLabel;
    public ArrayList<Stat> stats;
    public ArrayList<CompanionBanner> companionBanners;
    public OmSettings omSettings;
    public Boolean allowClose;
    public Boolean hasPause;
    public Boolean allowSeek;
    public Boolean allowSkip;
    public Boolean allowTrackChange;
    public Boolean directLink;
    public Boolean openInBrowser;
    public Boolean allowReplay;
    public float allowCloseDelay = -1f;
    public float point = -1f;
    public float pointP = -1f;
    public boolean doAfter;
    public int doOnEmptyResponseFromId = -1;
    public boolean midrollPoint;
    public final StatHolder statHolder = new StatHolder();
    public final ArrayList<Stat> serviceStats = new ArrayList<>();
    public final ArrayList<DefaultNotificationCenter> additionalSections = new ArrayList<>();

    public DefaultNotificationCenter(String url, String type) {
        this.url = url;
        this.type = type;
    }
}
