/*
 * Runs PromoCodeViewModel against a PromoCodeRepositoryImpl built on the Backend rule's API. It
 * checks the success text, the refusal of a reused code, an empty code, and a reward shorter than
 * an hour. Success arrives on state and refusals arrive on error, and awaitMain polls until the
 * relevant one is set.
 */
package games.my.games.feature_settings

import android.app.Application
import backend.addPromoCode
import cloud.ixsavo.CloudSource
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.repositories.promocode.PromoCodeRepositoryImpl
import games.my.games.feature_settings.promocode.PromoCodeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The promo code screen's view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromoCodeViewModelTest {
    @get:Rule val backend = Backend()

    /**
     * Every model gets a new repository signed in as gamer, plus the application's resources for
     * building its texts.
     */
    private fun viewModel() = PromoCodeViewModel(
        PromoCodeRepositoryImpl(CloudSource(backend.api), backend.signIn("gamer")),
        RuntimeEnvironment.getApplication().resources
    )

    @Test
    fun validCodeIsActivatedThenRefusedAndEmptyCodeIsNotFound() {
        val model = viewModel()
        model.checkPromoCode("welcome")
        awaitMain { model.state.value != null }
        assertEquals(R.string.settings_promocode_activated_message, model.state.value!!.titleResId)
        assertEquals("You got 2 hours of play. Back to games", model.state.value!!.html.toString())
        assertNull(model.error.value)

        // A second activation of the same code by the same user must be refused with Already used.
        model.checkPromoCode("welcome")
        awaitMain { model.error.value != null }
        assertEquals("Already used", model.error.value)

        // The error is reset by hand, so the next awaitMain waits for a new error instead of
        // passing at once on the old one.
        model.mutableError.value = null
        // An empty code must also produce the not-found message.
        model.checkPromoCode("")
        awaitMain { model.error.value != null }
        assertEquals("No such promo code", model.error.value)
    }

    @Test
    fun promoUnderAnHourIsToldInMinutes() {
        // The seeded reward is 30. The message must be in minutes, whereas the welcome code's
        // reward above reads in hours.
        backend.actions.addPromoCode("HALF", 30)
        val model = viewModel()
        // The code was seeded as HALF but is sent as half, so the lookup is expected to ignore
        // case.
        model.checkPromoCode("half")
        awaitMain { model.state.value != null }
        assertEquals("You got 30 minutes of play. Back to games", model.state.value!!.html.toString())
    }
}
