package logging

import android.util.Log

/**
 * The app's log: messages at debug, info and error level, and failures with their stack trace.
 */
object Logger2 {
    private const val TAG = "CloudGames"

    @JvmStatic
    fun debug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun info(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun log(message: Any?) {
        if (message is Throwable) error(message) else Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun e(message: String) {
        Log.e(TAG, message)
    }

    @JvmStatic
    fun error(throwable: Throwable?) {
        Log.e(TAG, throwable?.message.orEmpty(), throwable)
    }
}
