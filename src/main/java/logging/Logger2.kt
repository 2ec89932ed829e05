package logging

import android.util.Log

/**
 * The app's debug log.
 */
object Logger2 {
    private const val TAG = "Cloud"

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun logError(error: Throwable) {
        Log.e(TAG, error.message, error)
    }
}
