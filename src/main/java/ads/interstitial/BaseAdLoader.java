/*
 * Base for mediation ad loaders. load() checks that ad configuration is present, builds a Google
 * Mobile Ads AdRequest carrying an AdInfo made from the config's queryInfo and the ad unit's
 * adString, and passes it to the subclass's doLoad. If there is no configuration, it reports a
 * config-missing error through the ErrorHandler and loads nothing.
 */
package ads.interstitial;

import android.content.Context;

import adconfig.AdConfigModel;
import adevents.AdErrors;
import adevents.ErrorHandler;
import adunits.AdLoadCallback;
import adunits.AdUnit;
import adunits.MediationAd;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

public abstract class BaseAdLoader implements MediationAd {
    public Context context;
    public ErrorHandler errorHandler;
    public AdConfigModel adConfig;
    public AdUnit listener;

    public BaseAdLoader(Context context, AdUnit listener, AdConfigModel adConfig, ErrorHandler errorHandler) {
        this.context = context;
        this.listener = listener;
        this.adConfig = adConfig;
        this.errorHandler = errorHandler;
    }

    /**
     * Loads an ad with the prepared request.
     */
    public abstract void doLoad(AdLoadCallback callback, AdRequest request);

    /**
     * General method for loading ads
     */
    public void load(AdLoadCallback callback) {
        // The field is read once into a local, so the null check and the use below see the same
        // reference even if adConfig is reassigned in between.
        AdConfigModel adConfigFence = adConfig;
        if (adConfigFence != null) {
            AdInfo adInfo = new AdInfo(adConfigFence.queryInfo, listener.adString);
            AdRequest adRequest = new AdRequest.Builder()
                    .setAdInfo(adInfo)
                    .build();
            doLoad(callback, adRequest);
        } else {
            errorHandler.handleError(AdErrors.configMissing(listener));
        }
    }
}
