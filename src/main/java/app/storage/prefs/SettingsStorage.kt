package app.storage.prefs

/**
 * Interface for managing user settings storage.
 *
 * This interface defines methods for saving and retrieving user-level settings
 * such as newsletter consent and review after session preferences.
 *
 */
interface SettingsStorage {

    /**
     * Each getter returns a default until its setter has been called.
     */
    fun isNewsletterConsent(): Boolean

    fun setNewsletterConsent(value: Boolean)

    fun setReviewAfterSession(value: Boolean)

    fun isReviewAfterSession(): Boolean

}
