/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package adunits;

/** An ad unit to load: its id, and the ad string the server gave for it. */
public class AdUnit {
    public final String adUnitId;
    public final String adString;

    public AdUnit(String adUnitId, String adString) {
        this.adUnitId = adUnitId;
        this.adString = adString;
    }
}
