package ma;

import android.util.Log;

/**
 * Debug logging of the ad parser. debugMode is the sticky flag that an ad response's
 * "sdk_debug_mode" turns on; log writes only while it is on.
 */
public final class ComposeUtils {
    public static boolean debugMode;

    private ComposeUtils() {
    }

    public static void log(String message) {
        if (debugMode) {
            Log.d("AdEngine", message);
        }
    }
}
