/*
 * Interstitial loader. The constructor creates one InterstitialAd bound to the ad unit's id and
 * wraps it in a listener holder. doLoad attaches that holder's listener and the caller's callback
 * before starting the load. show displays the ad only once the ad reports it is loaded; otherwise
 * it reports a not-loaded error.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;

import adconfig.AdConfigModel;
import adevents.AdErrors;
import adevents.AdEventListener;
import adevents.ErrorHandler;
import adunits.AdLoadCallback;
import adunits.AdUnit;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdLoader extends BaseAdLoader {

    public InterstitialAd interstitialAd;
    public InterstitialListenerHolder listenerHolder;

    public InterstitialAdLoader(Context context, AdConfigModel adConfig, AdUnit listener, ErrorHandler errorHandler, AdEventListener eventCallback) {
        super(context, listener, adConfig, errorHandler);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(listener.adUnitId);
        listenerHolder = new InterstitialListenerHolder(interstitialAd, eventCallback);
    }

    @Override
    public void doLoad(AdLoadCallback callback, AdRequest adRequest) {
        // The listener and callback are set before loadAd so the load's result reaches this call's
        // callback; each doLoad replaces the previous callback.
        interstitialAd.setAdListener(listenerHolder.adListener);
        listenerHolder.callback = callback;
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorHandler.handleError(AdErrors.notLoaded(listener));
        }
    }
}
