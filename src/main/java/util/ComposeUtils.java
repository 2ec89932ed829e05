package util;

import android.util.Log;

/**
 * Debug logging of the ad engine.
 */
public final class ComposeUtils {
    private ComposeUtils() {
    }

    public static void log(String message) {
        Log.d("AdEngine", message);
    }
}
