/* Stand-in for the AdColony SDK internals (not served by any registry): only the members that the project calls. */
package com.adcolony.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads and writes message parameters. */
public final class l_2 {
    private l_2() {
    }

    /** The int under key, or 0. */
    public static int q(JSONObject params, String key) {
        return params.optInt(key);
    }

    /** The boolean under key, or false. */
    public static boolean l(JSONObject params, String key) {
        return params.optBoolean(key);
    }

    /** Puts value under key; false if it could not be put. */
    public static boolean i(JSONObject params, String key, String value) {
        try {
            params.put(key, value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
