package ru.pelraro.mrgservice;

import java.util.Map;

import com.my.tracker.MyTracker;

/** The SDK's bridge to the tracker SDK: events and purchases. */
public class MRGSMyTracker {
    public static volatile MRGSMyTracker instance;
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
}
