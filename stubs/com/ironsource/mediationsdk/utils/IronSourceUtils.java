/* Stand-in for the IronSource SDK (not served by any registry): only the members that the project calls. */
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    private IronSourceUtils() {
    }

    /** The current time in milliseconds. */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
