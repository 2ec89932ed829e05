/*
 * Bridges interstitial ad events to the app. Its single AdListener forwards each load, failure,
 * open, click and close event to the AdEventListener. On a successful load it also notifies the
 * AdLoadCallback that InterstitialAdLoader.doLoad stores in the public callback field.
 */
package ads.interstitial;

import adevents.AdEventListener;
import adunits.AdLoadCallback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialListenerHolder {
    public AdLoadCallback callback;
    public AdEventListener errorHandler;

    public InterstitialListenerHolder(InterstitialAd interstitialAd, AdEventListener errorHandler) {
        this.errorHandler = errorHandler;
    }

    public AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            errorHandler.onAdFailedToLoad(errorCode, "Failed to load ad, error code " + errorCode);
        }

        @Override
        public void onAdLoaded() {
            errorHandler.onAdLoaded();
            // callback stays null until doLoad sets it, and a failed load reaches only the event
            // listener, never this callback.
            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onAdOpened() {
            errorHandler.onAdOpened();
        }

        @Override
        public void onAdClicked() {
            errorHandler.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            errorHandler.onAdClosed();
        }
    };
}
