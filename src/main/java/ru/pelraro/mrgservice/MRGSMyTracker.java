package ru.pelraro.mrgservice;

import java.util.Map;

import com.my.tracker.MyTracker;

/** The SDK's bridge to the tracker SDK: events, purchases and the app's user id. */
public class MRGSMyTracker {
    public static volatile MRGSMyTracker instance;
    public static boolean customUserIdTracked;
    public final boolean enabled;

    public MRGSMyTracker(boolean enabled) {
        this.enabled = enabled;
    }

    public static MRGSMyTracker getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void trackEvent(String name, Map<String, String> params) {
        if (enabled) MyTracker.trackEvent(name, params);
    }

    public void trackPurchase(String purchaseInfo, String purchaseData, String dataSignature) {
        if (enabled) MyTracker.trackPurchaseEvent(purchaseInfo, purchaseData, dataSignature);
    }

    /** Reports the app's own user id to the tracker once. */
    public void trackCustomUserId() {
        String userId = MyTracker.getTrackerParams().getCustomUserId();
        if (enabled && userId != null) {
            MyTracker.trackEvent("customUserId", java.util.Collections.singletonMap("userId", userId));
            customUserIdTracked = true;
        }
    }
}
