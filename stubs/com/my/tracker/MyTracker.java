// Stand-in for: the tracker SDK's MyTracker (com.my.tracker, not served), the called members only.
package com.my.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the tracker SDK's MyTracker (com.my.tracker), which no registry serves: only the
 * members that the SDK calls. It keeps the tracked events and purchases in memory, in order.
 */
public class MyTracker {
    public static final MyTrackerParams trackerParams = new MyTrackerParams();
    public static volatile String trackerId;

    public static void initTracker(String id, android.content.Context context) {
        trackerId = id;
    }

    public static MyTrackerParams getTrackerParams() {
        return trackerParams;
    }

    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static void trackEvent(String name, Map<String, String> params) {
        Map<String, String> event = new HashMap<>(params == null ? Collections.<String, String>emptyMap() : params);
        event.put("event", name);
        events.add(event);
    }

    public static void trackPurchaseEvent(String skuDetails, String purchaseData, String dataSignature) {
        Map<String, String> event = new HashMap<>();
        event.put("event", "purchase");
        event.put("skuDetails", skuDetails);
        event.put("purchaseData", purchaseData);
        event.put("signature", dataSignature);
        events.add(event);
    }
}
