/*
 * Maps each notification setting one-to-one onto a SettingsStorage getter or setter, adding no
 * logic of its own.
 */
package settings

import app.storage.prefs.SettingsStorage

/** Keeps the notification settings in the app's settings storage. */
class SettingsRepositoryImpl(private val storage: SettingsStorage) : SettingsRepository {
    override fun newsletterConsent() = storage.isNewsletterConsent()
    /**
     * "Review enabled" is the storage's review-after-session flag under a different name.
     */
    override fun reviewEnabled() = storage.isReviewAfterSession()
    override fun saveNewsletterConsent(consent: Boolean) = storage.setNewsletterConsent(consent)
    override fun saveReviewEnabled(enabled: Boolean) = storage.setReviewAfterSession(enabled)
}
