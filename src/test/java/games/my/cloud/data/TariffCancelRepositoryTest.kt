/*
 * Walks through cancelling a paid plan. A registered user buys a plan, the payment is completed by
 * a direct HTTP call, and the cancel repository then opens the store's subscriptions page, sends
 * the reason for leaving and accepts the money offer. The user repository is reloaded after each
 * server-side change, so hasActiveTariff reflects it.
 */
package games.my.cloud.data

import android.app.Application
import app.auth.di.AuthRepository
import di.providers.CloudDatabaseProvider
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.tariff.TariffCancelRepositoryImpl
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Cancelling a paid plan through the app's repository against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TariffCancelRepositoryTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }

    @After
    fun close() = database.close()

    @Test
    fun storePageNamesThePaidPlanAndTheMoneyOfferKeepsIt() = runBlocking {
        val auth: AuthRepository = backend.signIn("leaver")
        val token = auth.getAccessTokenForLoggedIn()
        // The purchase and the cancellation run for a registered user.
        backend.api.register(token)
        val users = UserRepositoryImpl(database.usersDao(), backend.api, auth, object : GeoService {
            override suspend fun checkGeo() = true
        })
        val tariffs = TariffRepositoryImpl(auth, backend.api, database.tariffPlansDao(), context)
        // Plans must be fetched into the database before getTariffs can pick one. Index 1 is the
        // paid plan bought here.
        tariffs.refreshPlans()
        // The payment page's own call pays the order: the plan starts.
        val link = tariffs.buyTariffPlanDirectly(false, tariffs.getTariffs()[1].planId)
        // A POST with an empty body and the user's token, as the payment page sends.
        OkHttpClient().newCall(Request.Builder()
            .url(backend.server.baseUrl() + "pay?orderId=" + link.substringAfterLast('/'))
            .header("Authorization", token).post(ByteArray(0).toRequestBody()).build()).execute().close()
        // Reloads the user so the repository sees the active plan.
        users.loadUser()
        val repository = TariffCancelRepositoryImpl(auth, users, backend.api, context)

        repository.cancelTariff()
        // Robolectric records the started activity instead of opening it. Its data names the
        // plan's sku and the app package.
        val store = shadowOf(context).nextStartedActivity
        assertEquals("https://play.google.com/store/account/subscriptions?sku=games.my.cloud.ultra&package=games.my.cloud",
            store.dataString)

        // Cause 2 is stored as a Long, next to the email and the message.
        repository.sendFeedback(2, "Too expensive", "leaver@example.org")
        val reason = backend.actions.feedback(backend.actions.userId("leaver")).single()
        assertEquals(listOf(2L, "leaver@example.org", "Too expensive"), listOf(reason["cause"], reason["email"], reason["message"]))

        // The money offer returns a non-empty value and leaves the plan active, as the reload
        // shows.
        assertTrue(repository.startProcessMoney().isNotEmpty())
        users.loadUser()
        assertTrue(users.hasActiveTariff())
    }
}
