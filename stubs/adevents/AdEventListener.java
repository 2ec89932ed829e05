/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package adevents;

/** Receives the events of a fullscreen ad. */
public interface AdEventListener {
    void onAdFailedToLoad(int errorCode, String message);

    void onAdLoaded();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
