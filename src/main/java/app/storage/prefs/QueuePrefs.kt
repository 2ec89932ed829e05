package app.storage.prefs

import android.content.Context
import androidx.core.content.edit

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
        prefs.edit { putBoolean("KEY_QUEUE_CANCELLED_USER", cancelled) }
    }

    fun isCancelledByUser(): Boolean = prefs.getBoolean("KEY_QUEUE_CANCELLED_USER", false)

    fun setLauncherId(launcherId: Int?) {
        prefs.edit { if (launcherId == null) remove("KEY_QUEUE_LAUNCHER_ID") else putInt("KEY_QUEUE_LAUNCHER_ID", launcherId) }
    }

    /** 0 when no launcher is kept. */
    fun getLauncherId(): Int = prefs.getInt("KEY_QUEUE_LAUNCHER_ID", 0)

    fun setQueueInitialTime(time: String?) {
        prefs.edit { putString("KEY_QUEUE_INITIAL_TIME", time) }
    }

    fun getQueueInitialTime(): String? = prefs.getString("KEY_QUEUE_INITIAL_TIME", null)

    fun setQueueInitialNumber(number: Int?) {
        prefs.edit { if (number == null) remove("KEY_QUEUE_INITIAL_NUMBER") else putInt("KEY_QUEUE_INITIAL_NUMBER", number) }
    }

    fun getQueueInitialNumber(): Int? =
        if (prefs.contains("KEY_QUEUE_INITIAL_NUMBER")) prefs.getInt("KEY_QUEUE_INITIAL_NUMBER", 0) else null

}
