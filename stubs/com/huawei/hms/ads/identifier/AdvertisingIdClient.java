/*
 * Stand-in for Huawei HMS's ads-identifier client (not served by any registry): only the members
 * that the project calls. It reads the open advertising id (OAID) and the tracking limit that HMS
 * Core publishes in the device's global settings ("pps_oaid", "pps_track_limit").
 */
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    /** Throws IOException where HMS Core has published no id (no HMS Core on the device). */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        if (id == null || id.isEmpty()) {
            throw new IOException("HMS Core advertising id not available");
        }
        String limit = Settings.Global.getString(context.getContentResolver(), "pps_track_limit");
        return new Info(id, Boolean.parseBoolean(limit));
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
