/*
 * Drives the notification settings view model against the Backend rule's server and SettingsPrefs
 * in the Robolectric application. Each viewModel call signs in the same login and builds a new
 * repository over the same prefs. A second instance therefore reads what the first one stored. The
 * test turns consent on and reviews off, then checks that the server recorded the consent. It
 * finally reopens a new view model to read both values back.
 */
package games.my.games.feature_settings

import android.app.Application
import app.storage.prefs.SettingsPrefs
import backend.newsletter
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.games.feature_settings.notifications.NotificationsSettingsViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import settings.SettingsRepositoryImpl

/** Notification settings through their view model, the app's prefs and the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsSettingsViewModelTest {
    @get:Rule val backend = Backend()

    private fun viewModel() = NotificationsSettingsViewModel(
        SettingsRepositoryImpl(SettingsPrefs(RuntimeEnvironment.getApplication())), backend.signIn("reader"), backend.api
    )

    @Test
    fun consentReachesTheServerAndBothSettingsAreKept() {
        val model = viewModel()
        // A new login starts with consent off.
        assertFalse(model.newsletterConsentFlow.value)
        model.setNewsletterConsent(true)
        model.setReviewEnabled(false)
        // The test waits until both flows hold their new values before it asks the server.
        awaitMain { model.newsletterConsentFlow.value && !model.reviewEnabledFlow.value }
        assertTrue(backend.actions.newsletter("reader"))

        // A second instance, built over the same prefs, must report both stored choices.
        val reopened = viewModel()
        assertTrue(reopened.newsletterConsentFlow.value)
        assertFalse(reopened.reviewEnabledFlow.value)
    }
}
