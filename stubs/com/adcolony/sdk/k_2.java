/* Stand-in for the AdColony SDK internals (not served by any registry): only the members that the project calls. */
package com.adcolony.sdk;

import android.util.Log;

/** The SDK's controller; m() gives its message channel, whose e reports an unknown id. */
public class k_2 {
    private static final k_2 INSTANCE = new k_2();

    public static k_2 e() {
        return INSTANCE;
    }

    public k_2 m() {
        return this;
    }

    /** Reports that a message of type named an id that no view holds. */
    public void e(String type, String id) {
        Log.w("AdColony", "Message " + type + " for unknown id " + id);
    }
}
