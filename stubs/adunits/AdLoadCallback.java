/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package adunits;

/** Told when an ad has loaded. */
public interface AdLoadCallback {
    void onAdLoaded();
}
