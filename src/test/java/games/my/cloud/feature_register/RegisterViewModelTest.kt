/*
 * Builds one RegisterViewModel per test instance over anonymous user and intent repositories whose
 * calls write into this class's lists, and records every liveData event through a forever
 * observer. The success path loads the terms and accepts with newsletters on. It expects one
 * registration, a Dismissed event, and the pending TV auth action to be handled. The failure path
 * throws from registerUser and expects an Error event, no handled action, and the Accept choice
 * kept on item for a retry. Each step is followed by idling the main looper so the view model's
 * coroutines finish.
 */
package games.my.cloud.feature_register

import android.app.Application
import android.os.Looper
import app.storage.prefs.PendingIntentAction
import domain.RegTerm
import intents.IntentRepository
import newsletter.consent.NewsletterConsentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import user.UserRepository

/** Registration consent: the newsletter choice goes with the registration, failures can be retried. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegisterViewModelTest {

    private val registrations = mutableListOf<Boolean>()
    /**
     * registerUser reads this on each call, so a test can switch it on before accepting.
     */
    private var failing = false
    private val handled = mutableListOf<PendingIntentAction>()
    private val events = mutableListOf<NewsletterConsentState>()

    private val viewModel = RegisterViewModel(
        object : user.FakeUserRepository() {
            override suspend fun checkGeo() = true
            override suspend fun isUserRegistered() = false
            override suspend fun loadUser() = Unit
            override suspend fun registerUser(withNewsletters: Boolean) {
                if (failing) throw IllegalStateException("offline")
                registrations += withNewsletters
            }
            override suspend fun getRegTerms() = listOf(RegTerm("Terms", "https://terms.invalid/"))
            override suspend fun isPaidPlan() = false
        },
        object : intents.FakeIntentRepository(PendingIntentAction.TVAuth("CODE")) {
            override suspend fun handleIntent(action: PendingIntentAction) { handled += action }
        }
    ).also { it.liveData.observeForever { event -> events += event } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun newsletterChoiceIsSentWithTheRegistrationAndThePendingLinkFollows() {
        viewModel.loadDocuments()
        idle()
        // The view model appends a comma to the term's title, giving "Terms,".
        assertEquals("Terms,", viewModel.documents.value.single().name)

        viewModel.acceptRules(withNewsLetters = true)
        idle()
        assertEquals(listOf(true), registrations)
        assertEquals(listOf<NewsletterConsentState>(NewsletterConsentState.Dismissed), events)
        assertEquals(listOf<PendingIntentAction>(PendingIntentAction.TVAuth("CODE")), handled)
        assertFalse(viewModel.busy.value)
    }

    @Test
    fun failedRegistrationIsReportedAndRetriedWithTheSameChoice() {
        failing = true
        viewModel.acceptRules(withNewsLetters = false)
        idle()
        assertTrue(events.single() is NewsletterConsentState.Error)
        assertTrue(viewModel.processing.value)
        assertFalse(viewModel.busy.value)
        // The failed choice, newsletters off, stays on item so a retry sends the same value.
        assertEquals(NewsletterConsentState.Accept(false), viewModel.item)
        assertTrue(handled.isEmpty())
    }
}
