/* Stand-in for the IronSource SDK internals (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk.adunit.b;

import android.util.Log;

import java.util.Map;

/** Sends ad-unit events (here, to the log). */
public class d_2 {
    public void b(b_2 type, Map<String, Object> params, long time) {
        Log.d("IronSourceEvents", "event " + type.id + " at " + time + (params == null ? "" : " " + params));
    }
}
