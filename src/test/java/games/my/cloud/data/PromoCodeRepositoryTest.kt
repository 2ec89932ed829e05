/*
 * Checks promo-code results: a known code activates once, a second use fails with the server's
 * message, and an unknown code gives NotFound.
 */
package games.my.cloud.data

import android.app.Application
import cloud.ixsavo.CloudSource
import games.my.cloud.repositories.promocode.PromoCodeRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import promocode.PromoCodeResult
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Promo codes checked against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromoCodeRepositoryTest {
    @get:Rule val backend = Backend()

    @Test
    fun codeGivesItsTimeOnceAndUnknownCodesAreNotFound() = runBlocking {
        // The repository reaches the api through CloudSource.
        val repository = PromoCodeRepositoryImpl(CloudSource(backend.api), backend.signIn("gamer"))
        // The value 120 from the server is passed through in Activated.
        assertEquals(PromoCodeResult.Activated(120), repository.checkPromoCode("welcome"))
        // The server's message reaches Failure unchanged.
        assertEquals(PromoCodeResult.Failure("Already used"), repository.checkPromoCode("welcome"))
        assertEquals(PromoCodeResult.NotFound, repository.checkPromoCode("nope"))
    }
}
