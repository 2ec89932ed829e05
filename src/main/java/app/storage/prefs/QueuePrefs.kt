package app.storage.prefs

import android.content.Context
import com.google.android.play.core.assetpacks.w0_2

/**
 * Implementation of [QueueStorage] using SharedPreferences to manage queue data.
 *
 * This class allows storing information about the queue, including
 * whether the queue was cancelled by the user and the associated launcher ID.
 * The data is stored in a private SharedPreferences file specific to the application.
 *
 * @param context The context used to access SharedPreferences.
 */
class QueuePrefs(context: Context) : QueueStorage {

    /**
     * Queue state lives in its own queuePrefs file, separate from the other stores.
     */
    private val prefs = context.getSharedPreferences("queuePrefs", Context.MODE_PRIVATE)

    fun setCancelledByUser(cancelled: Boolean) {
        // Written through w0_2.Y0, the same call ReviewPrefs uses for its flag.
        w0_2.Y0(prefs, "KEY_QUEUE_CANCELLED_USER", cancelled)
    }

    fun setLauncherId(launcherId: Int?) {
        // The launcher id is always stored as null
        w0_2.Z0(prefs, "KEY_QUEUE_LAUNCHER_ID", null)
    }

}
