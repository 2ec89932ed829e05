/*
 * Gathers one QueryInfo signal per ad id and reports them together to a SignalsHandler. collect
 * issues one request for each interstitial id and each rewarded id. requestQueryInfo records a
 * SignalEntry in the static signalCache map before its request starts, and the QueryInfoCallback
 * fills that entry in. SignalsRunnable later reads every cached entry and turns them into one JSON
 * object keyed by ad id. The counter ties these steps together: enter() comes before each request,
 * each callback calls leave(), and the runnable is handed to the counter before notifyWhenDone().
 */
package ads.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.play.core.appupdate.i_2;
import com.google.android.play.core.assetpacks.t0_2;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import signals.SignalCollector;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SignalsCollector implements SignalCollector {
    /**
     * Static, so each new SignalsCollector replaces the cache that every instance and every
     * runnable reads.
     */
    public static i_2 signalCache;

    public class SignalsRunnable implements Runnable {
        public SignalsHandler handler;

        public SignalsRunnable(SignalsHandler handler2) {
            this.handler = handler2;
        }

        @Override
        public void run() {
            Map<String, String> map = new HashMap<>();
            String error = null;
            // Visits every cached entry, not only those of the current collect call; with several
            // failures, the error kept is that of the last failing entry in iteration order.
            for (Map.Entry next : (Set<Map.Entry>) ((Map) SignalsCollector.signalCache.a).entrySet()) {
                SignalEntry value = (SignalEntry) next.getValue();
                String str = value.adId;
                QueryInfo queryInfo = value.queryInfo;
                // An entry whose request failed still adds its adId here, mapped to null.
                map.put(str, queryInfo != null ? queryInfo.getQuery() : null);
                String str2 = value.error;
                if (str2 != null) {
                    error = str2;
                }
            }
            if (map.size() > 0) {
                this.handler.onSignalsCollected(new JSONObject(map).toString());
            } else if (error == null) {
                this.handler.onSignalsCollected("");
            } else {
                this.handler.onSignalsCollectionFailed(error);
            }
        }
    }

    public SignalsCollector(i_2 signalCache2) {
        signalCache = signalCache2;
    }

    @Override
    public void collect(Context context, String[] interstitialAdIds, String[] rewardedAdIds, SignalsHandler handler) {
        // For example, two interstitial ids and one rewarded id give three enter() calls and three
        // generate requests.
        t0_2 counter = new t0_2(3);
        for (String requestQueryInfo : interstitialAdIds) {
            counter.enter();
            requestQueryInfo(context, requestQueryInfo, AdFormat.INTERSTITIAL, counter);
        }
        for (String requestQueryInfo2 : rewardedAdIds) {
            counter.enter();
            requestQueryInfo(context, requestQueryInfo2, AdFormat.REWARDED, counter);
        }
        // The handler runnable is attached only after every request has been issued, and
        // counter.notifyWhenDone() runs after that.
        counter.b = new SignalsRunnable(handler);
        counter.notifyWhenDone();
    }

    public final void requestQueryInfo(Context context, String adId, AdFormat adFormat, t0_2 counter) {
        AdRequest build = new AdRequest.Builder().build();
        // The entry is cached under adId before generate runs, so the callback always has an entry
        // to fill; a repeated id replaces the earlier entry, and only the later result is
        // reported.
        SignalEntry signalEntry = new SignalEntry(adId);
        ((Map) signalCache.a).put(adId, signalEntry);
        QueryInfo.generate(context, adFormat, build, new QueryInfoCallback(signalEntry, counter));
    }
}
