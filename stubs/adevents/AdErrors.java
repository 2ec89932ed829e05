/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package adevents;

import adunits.AdUnit;

/** An error of an ad unit, with its message. */
public class AdErrors {
    public final String adUnitId;
    public final String message;

    public AdErrors(String adUnitId, String message) {
        this.adUnitId = adUnitId;
        this.message = message;
    }

    public static AdErrors configMissing(AdUnit unit) {
        return new AdErrors(unit.adUnitId, "Missing signal for ad unit " + unit.adUnitId);
    }

    public static AdErrors notLoaded(AdUnit unit) {
        return new AdErrors(unit.adUnitId, "Cannot show an ad that is not loaded for ad unit " + unit.adUnitId);
    }
}
