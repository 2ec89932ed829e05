package ads.signals2;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.play.core.assetpacks.t0_2;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import storage.RequestStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/** SignalCollector with QueryInfo API */
public class QueryInfoSignalCollector implements collector.SignalCollector {

    /**
     * Static: every instance and report task uses the store given to the latest constructor.
     */
    public static RequestStore store;
    public static Map<String, String> signals;

    public QueryInfoSignalCollector(RequestStore requestStore) {
        store = requestStore;
    }
    /**
    * Generates query info for all ad units and report it to a handler
    *
    * @param handler   SignalsHandler instance
    * @param context   Context instance
    * @param interstitials interstitial ad units
    * @param rewarded rewarded ad units
    */
    @Override
    public void collectSignals(Context context, String[] interstitials, String[] rewarded, SignalsHandler handler) {
        // One t0_2 covers every request of this call, and enter() is called before each request
        // starts.
        t0_2 counter = new t0_2(3);
        for (String unitId: interstitials) {
            counter.enter();
            requestQuery(context, unitId, AdFormat.INTERSTITIAL, counter);
        }
        for (String unitId: rewarded) {
            counter.enter();
            requestQuery(context, unitId, AdFormat.REWARDED, counter);
        }
        // The report task is attached, and notifyWhenDone() called, only after every unit has been requested.
        counter.b = new SignalsReportTask(handler);
        counter.notifyWhenDone();
    }

    /**
     * Registers a fresh entry under the unit id before generation starts, so the entry is stored
     * even if the callback runs at once. A repeated unit id replaces the earlier entry.
     */
    public final void requestQuery(Context context, String unitId, AdFormat format, t0_2 counter) {
        AdRequest adRequest = new AdRequest.Builder().build();
        final SignalEntry entry = new SignalEntry(unitId);
        SignalQueryCallback callback = new SignalQueryCallback(entry, counter);
        ((Map) store.entries).put(unitId, entry);
        QueryInfo.generate(context, format, adRequest, callback);
    }

    public class SignalsReportTask implements Runnable {
        public SignalsHandler handler;

        public SignalsReportTask(SignalsHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Every stored entry adds a key, with a null value when no query came back. So the
            // error branch is reached only when the store is empty.
            signals = new HashMap<String, String>();
            String error = null;
            for(Map.Entry item: (Set<Map.Entry>) ((Map) store.entries).entrySet()) {
                SignalEntry entry = (SignalEntry) item.getValue();
                signals.put(entry.name, (entry.queryInfo != null ? entry.queryInfo.getQuery() : null));
                // With several failures, the map's iteration order decides which error is kept.
                if(entry.error != null) error = entry.error;
            }
            if(signals.size() > 0) {
                JSONObject json = new JSONObject(signals);
                handler.onSignalsCollected(json.toString());
            } else if(error != null) {
                handler.onSignalsCollectionFailed(error);
            } else {
                // An empty store with no error is still reported as success, with an empty string.
                handler.onSignalsCollected("");
            }
        }
    }
}
