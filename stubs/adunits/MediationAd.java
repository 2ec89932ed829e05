/* Stand-in for the Unity Ads SDK (not served by any registry): only the members that the project calls. */
package adunits;

import android.app.Activity;

/** An ad that loads and then shows in an activity. */
public interface MediationAd {
    void load(AdLoadCallback callback);

    void show(Activity activity);
}
