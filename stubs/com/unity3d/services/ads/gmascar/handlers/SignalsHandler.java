/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package com.unity3d.services.ads.gmascar.handlers;

/** Receives the ad signals collected for the ad units, as JSON, or why they could not be. */
public interface SignalsHandler {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
