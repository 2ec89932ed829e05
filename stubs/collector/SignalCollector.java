/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package collector;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

/** Collects ad signals for interstitial and rewarded ad units. */
public interface SignalCollector {
    void collectSignals(Context context, String[] interstitials, String[] rewarded, SignalsHandler handler);
}
