package app.storage.prefs

import android.content.Context
import androidx.core.content.edit

/**
 * Implementation of [ReviewStorage] using SharedPreferences to manage review data.
 *
 * This class allows setting whether a review should be shown, using a private
 * SharedPreferences file specific to the application.
 *
 * @param context The context used to access SharedPreferences.
 */
class ReviewPrefs(context: Context) : ReviewStorage {

    /**
     * reviewPrefs is a separate file from notificationsSettingsPrefs, so this flag is independent
     * of REVIEW_AFTER_SESSION.
     */
    private val prefs = context.getSharedPreferences("reviewPrefs", Context.MODE_PRIVATE)

    fun setShowReview(show: Boolean) {
        prefs.edit { putBoolean("KEY_REVIEW_SHOW", show) }
    }

    fun isShowReview(): Boolean = prefs.getBoolean("KEY_REVIEW_SHOW", false)

}
