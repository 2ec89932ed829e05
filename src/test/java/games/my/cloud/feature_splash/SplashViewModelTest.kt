/*
 * Each test builds a Gate holding the answers the repositories should give. run() wires anonymous
 * user, tariff, auth and onboarding repositories around those answers, creates SplashViewModel,
 * observes its liveData, calls makeChecks, and drains the main looper. The recorded states and
 * flags then show which screen the view model chose. The tests cover an unregistered user sent to
 * onboarding without a plan refresh, a returning user sent to the library, a discounted plan
 * leading to the discount screen, and a geo block that emits nothing and leaves loading true.
 */
package games.my.cloud.feature_splash

import android.app.Application
import android.os.Looper
import app.auth.di.AuthCode
import app.auth.di.AuthRepository
import onboarding.OnboardingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import splash.SplashState
import tariff.TariffPlan
import tariff.TariffRepository
import user.UserRepository

/** The splash gate's decision between library, onboarding, the discount offer and the geo block. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashViewModelTest {

    /**
     * The defaults describe a registered, onboarded user in an allowed region with no discount,
     * which is the returning-user path.
     */
    private class Gate(
        val registered: Boolean = true,
        val geoAllowed: Boolean = true,
        val onboarded: Boolean = true,
        val discount: String? = null
    ) {
        var plansRefreshed = false
        val states = mutableListOf<SplashState>()
        /**
         * Holds loading.value as it stands after the checks. It stays null until run() has
         * finished.
         */
        var geoBlocked: Boolean? = null

        fun run(): Gate {
            val user = object : user.FakeUserRepository() {
                override suspend fun checkGeo() = geoAllowed
                override suspend fun isUserRegistered() = registered
                override suspend fun loadUser() = Unit
                override suspend fun registerUser(withNewsletters: Boolean) = Unit
                override suspend fun getRegTerms() = emptyList<domain.RegTerm>()
                override suspend fun isPaidPlan() = false
            }
            val tariffs = object : tariff.FakeTariffRepository() {
                override suspend fun refreshPlans() { plansRefreshed = true }
                // The single plan's last argument is the Gate's discount, so a non-null value here
                // is what the discount case varies.
                override suspend fun getTariffs() =
                    listOf(TariffPlan("games.my.cloud.basic", "Basic", "1", emptyList(), null, discount))
            }
            val auth = object : AuthRepository {
                override suspend fun checkQRCodeIsVerifiedForTV(pullToken: String) = false
                override suspend fun getAuthCodeForTV(): AuthCode = throw UnsupportedOperationException()
                override suspend fun logout() = Unit
                override suspend fun getAccessTokenForLoggedIn() = "token"
                override suspend fun isLoggedIn() = true
                override suspend fun checkTVCode(code: String) = Unit
                override suspend fun getUserId() = "1"
            }
            val onboarding = object : OnboardingRepository {
                override suspend fun isOnboardingCompleted() = onboarded
                override suspend fun completeOnboarding() = Unit
                override fun hideDeviceWarning() = Unit
            }
            val viewModel = SplashViewModel(user, tariffs, auth, onboarding)
            viewModel.liveData.observeForever { states += it }
            viewModel.makeChecks()
            // Idling the main looper lets every suspend call started by makeChecks finish before
            // the states and loading are read.
            shadowOf(Looper.getMainLooper()).idle()
            geoBlocked = viewModel.loading.value
            return this
        }
    }

    @Test
    fun newUserGoesToOnboardingAndReturningUserToLibrary() {
        val newUser = Gate(registered = false, onboarded = false).run()
        assertEquals(listOf<SplashState>(SplashState.Onboarding), newUser.states)
        assertFalse(newUser.plansRefreshed)

        val returning = Gate().run()
        assertEquals(listOf<SplashState>(SplashState.Library), returning.states)
        assertTrue(returning.plansRefreshed)
        assertEquals(false, returning.geoBlocked)
    }

    @Test
    fun discountOfferIsNotOverwrittenByTheNextScreen() {
        val gate = Gate(discount = "disc").run()
        // There is exactly one Discount state, so no Library or Onboarding state follows to
        // replace it.
        assertEquals(listOf<SplashState>(SplashState.Discount), gate.states)
    }

    @Test
    fun blockedLocationShowsTheGeoErrorAndGoesNowhere() {
        // The block is run both without and with a discount, so the geo check must win over the
        // offer as well.
        for (discount in listOf(null, "disc")) {
            val gate = Gate(geoAllowed = false, discount = discount).run()
            // No state is emitted at all, and loading stays true.
            assertEquals(emptyList<SplashState>(), gate.states)
            assertEquals(true, gate.geoBlocked)
        }
    }
}
