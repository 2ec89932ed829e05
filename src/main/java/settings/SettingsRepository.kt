package settings

/** The user's notification settings, as the notification settings screen reads and saves them. */
interface SettingsRepository {
    fun newsletterConsent(): Boolean
    fun reviewEnabled(): Boolean
    fun saveNewsletterConsent(consent: Boolean)
    fun saveReviewEnabled(enabled: Boolean)
}
