/*
 * Gathers ad query strings for arrays of interstitial and rewarded ad unit IDs and reports them to
 * a SignalsHandler as one JSON string. collectSignals issues one QueryInfo.generate request per ID
 * through requestSignal. requestSignal stores a SignalState holder per ID in the static
 * signalStore map, and QueryInfoCallback later fills that holder and calls batch.leave(). After
 * all requests are issued, a SignalsCollectRunnable is attached to the batch; when it runs, it
 * reads every holder in the store and builds the result.
 */
package app.ads.signals;

import android.content.Context;

import androidx.lifecycle.a0_2;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.play.core.assetpacks.t0_2;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import collector.SignalCollector;

public class SignalsCollector implements SignalCollector {

    /**
     * This is static, so all instances share one store and each constructor call replaces it for
     * every instance; both the runnable and requestSignal read whichever store is current when
     * they run.
     */
    public static a0_2 signalStore;

    public SignalsCollector(a0_2 signalStore) {
        SignalsCollector.signalStore = signalStore;
    }

    public class SignalsCollectRunnable implements Runnable {

        public SignalsHandler handler;

        public SignalsCollectRunnable(SignalsHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            Map<String, String> results = new HashMap<>();
            String error = null;
            // This walks every entry in the shared store, not only those added by the latest
            // collectSignals call. Each entry adds its ad unit ID as a key whose value is the
            // query string, or null when no QueryInfo was stored. If several holders carry an
            // error, the one met last in the map's iteration order is kept.
            for(Map.Entry<String, SignalState> entry : signalStore.a.entrySet()) {
                SignalState holder = entry.getValue();
                String adunit = holder.adUnitId;
                QueryInfo queryInfo = holder.queryInfo;

                results.put(adunit, (queryInfo != null) ? queryInfo.getQuery() : null);

                if(holder.error != null) {
                    error = holder.error;
                }
            }

            // Every store entry adds a key, so any non-empty store yields JSON even when some
            // queries failed. For example, unit A with query q and a failed unit B give the map
            // {A=q, B=null}. An empty store reports an empty string.
            if(results.size() > 0) {
                JSONObject sd = new JSONObject(results);
                handler.onSignalsCollected(sd.toString());
            } else {
                if(error == null) {
                    handler.onSignalsCollected("");
                } else {
                    handler.onSignalsCollectionFailed(error);
                }
            }
        }
    }

    @Override
    public void collectSignals(Context applicationContext, String[] interstitialAdUnitIds, String[] rewardedAdUnitIds, SignalsHandler handler) {
        t0_2 batch = new t0_2(3);

        for(String interAdUnitId: interstitialAdUnitIds) {
            // batch.enter() is called before each request so it always precedes that request's
            // callback call to batch.leave().
            batch.enter();
            this.requestSignal(applicationContext, interAdUnitId, AdFormat.INTERSTITIAL, batch);
        }

        for(String rewardedAdUnitId: rewardedAdUnitIds) {
            batch.enter();
            this.requestSignal(applicationContext, rewardedAdUnitId, AdFormat.REWARDED, batch);
        }

        // The runnable is attached and batch.notifyWhenDone() called only after every request has been issued.
        batch.b = new SignalsCollectRunnable(handler);
        batch.notifyWhenDone();
    }

    public final void requestSignal(Context context, String adUnitId, AdFormat adFormat, t0_2 batch) {
        AdRequest adRequest = new AdRequest.Builder().build();
        SignalState holder = new SignalState(adUnitId);

        QueryInfoCallback queryInfoCallback = new QueryInfoCallback(holder, batch);
        // The store is keyed by ad unit ID, so an ID repeated across both arrays replaces the
        // earlier holder and yields one result key, although batch.enter() ran twice. The put
        // comes before generate so the holder is already in the store before the request starts.
        signalStore.a.put(adUnitId, holder);

        QueryInfo.generate(context, adFormat, adRequest, queryInfoCallback);
    }
}
