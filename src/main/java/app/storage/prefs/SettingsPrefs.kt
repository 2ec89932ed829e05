package app.storage.prefs

import android.content.Context

/**
 * Implementation of [SettingsStorage] using SharedPreferences to manage user settings.
 *
 * This class provides methods to save and retrieve user-level settings
 * such as newsletter consent and review after session preferences.
 * The data is stored in a private SharedPreferences file specific to the application.
 *
 * @param context The context used to access SharedPreferences.
 */
class SettingsPrefs (context: Context) : SettingsStorage {

    /**
     * The file name differs from the class name; renaming it would lose stored settings.
     */
    private val prefs = context.getSharedPreferences("notificationsSettingsPrefs", Context.MODE_PRIVATE)

    override fun isNewsletterConsent(): Boolean {
        // Defaults to false, so consent exists only after it is set explicitly.
        return prefs.getBoolean("NEWSLETTER_CONSENT", false)
    }

    override fun setNewsletterConsent(value: Boolean) {
        prefs.edit().putBoolean("NEWSLETTER_CONSENT", value).apply()
    }

    override fun setReviewAfterSession(value: Boolean) {
        prefs.edit().putBoolean("REVIEW_AFTER_SESSION", value).apply()
    }

    override fun isReviewAfterSession(): Boolean {
        // Defaults to true, unlike newsletter consent.
        return prefs.getBoolean("REVIEW_AFTER_SESSION", true)
    }

}
