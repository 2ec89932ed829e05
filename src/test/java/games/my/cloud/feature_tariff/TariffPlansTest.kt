/*
 * Checks the plan catalogue, the user's plan state and the purchase flows through the app's
 * repositories and view models. They run against the Backend rule's server, with no UI. signedIn
 * signs one login in, registers it and builds both repositories on the shared database. It also
 * sets auth, which pay reads, so it must run before pay. pay makes the HTTP call the payment page
 * would make, naming the order by the buy link's last path segment. The tests cover four cases:
 * ordering alone changes nothing, paying activates the plan, the web view model finishes once the
 * plan appears, and the picker asks before selling hours over a paid plan.
 */
package games.my.cloud.feature_tariff

import android.app.Application
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.auth.di.AuthRepository
import di.providers.CloudDatabaseProvider
import app.storage.prefs.QueuePrefs
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebViewModel
import games.my.cloud.feature_tariff.picker.TariffPickerViewModel
import intents.IntentState
import kotlinx.coroutines.flow.MutableStateFlow
import tariff.ScreenEvent
import vg.FeatureItem
import games.my.cloud.R
import games.my.cloud.repositories.games.GamesRepositoryImpl
import screen.BuyOnWebState
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The plans and the user's plan state, through the app's repositories against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TariffPlansTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the database is created only when a test first uses it.
     */
    private val database: CloudDatabase by lazy { CloudDatabaseProvider.provideCloudDatabase(context) }
    /**
     * Assigned in signedIn and read by pay; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var auth: AuthRepository

    private fun signedIn(): Pair<TariffRepositoryImpl, UserRepositoryImpl> = runBlocking {
        auth = backend.signIn("player")
        backend.api.register(auth.getAccessTokenForLoggedIn())
        // This GeoService always answers true.
        val geo = object : GeoService { override suspend fun checkGeo() = true }
        TariffRepositoryImpl(auth, backend.api, database.tariffPlansDao(), context) to
            UserRepositoryImpl(database.usersDao(), backend.api, auth, geo)
    }

    /** The payment page's own call on the stand-in: pays the order that the link names. */
    private fun pay(link: String) = runBlocking {
        // The order id is the link's last path segment. A link ending in /order/7 posts to
        // /pay?orderId=7 on the base URL, after any trailing slash is trimmed.
        val request = Request.Builder()
            .url(backend.server.baseUrl().trimEnd('/') + "/pay?orderId=" + link.substringAfterLast('/'))
            .header("Authorization", auth.getAccessTokenForLoggedIn())
            .post(ByteArray(0).toRequestBody())
            .build()
        // A new OkHttpClient is made per call. use closes the response, and a non-2xx status fails
        // the test here.
        OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }

    @After
    fun close() = database.close()

    @Test
    fun plansLoadAndNoPlanIsActiveUntilTheOrderIsPaid() = runBlocking {
        val (tariffs, users) = signedIn()
        // Plans are refreshed from the server before the repository is read.
        tariffs.refreshPlans()
        users.loadUser()

        val plans = tariffs.getTariffs()
        assertEquals(listOf("Basic", "Ultra"), plans.map { it.name })
        // A feature line joins its title and value with §; the picker splits it into the two parts
        // of a FeatureItem.
        assertEquals(listOf("Basic§600 min"), plans[0].lines)
        assertEquals(listOf(1, 5), tariffs.getHourTariffs().map { it.hours })
        assertFalse(users.hasActiveTariff())
        assertEquals("", users.getCurrentTariffData().planId)

        // The web link orders the plan cached under its product id; only the payment starts it.
        val link = tariffs.buyTariffPlanDirectly(false, plans[1].planId)
        // Reloading right after ordering shows that the order alone does not activate the plan.
        users.loadUser()
        assertFalse(users.hasActiveTariff())

        pay(link)
        users.loadUser()
        assertTrue(users.hasActiveTariff())
        // The server reports the short plan id, not the product id that was used to order it.
        assertEquals("ultra", users.getCurrentTariffData().planId)
        assertTrue(users.getCurrentTariffData().isPaidPlan)
    }

    @Test
    fun profileKeepsFirstNameAndNicknameApart() = runBlocking {
        val (_, users) = signedIn()
        users.loadUser()
        val profile = users.getUserProfileInfo()
        assertEquals("First player", profile.firstName)
        assertEquals("player", profile.nickName)
    }

    @Test
    fun payOnWebOpensThePaymentPageAndFinishesOnceThePlanIsActive() = runBlocking {
        val (tariffs, users) = signedIn()
        tariffs.refreshPlans()
        users.loadUser()
        val viewModel = BuyOnWebViewModel(tariffs, users,
            GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context)))
        val events = mutableListOf<BuyOnWebState>()
        // observeForever records every state in order; the observer is never removed.
        viewModel.liveData.observeForever { events += it }

        // The argument is the product id, and the resulting state echoes it back as planId.
        viewModel.getBuyLink("games.my.cloud.ultra")
        awaitMain { events.isNotEmpty() }
        // single() also asserts that asking for the link produced exactly one state.
        val page = events.single() as BuyOnWebState.ShowWebBuyWindow
        assertTrue(page.url.startsWith("https://pay.invalid/order/"))
        assertEquals("games.my.cloud.ultra", page.planId)

        pay(page.url)
        // The order is paid before the return, so the polling finds the plan active.
        viewModel.onReturnFromWebView()
        // The view model polls the profile every 500 ms of the main clock.
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); events.size == 2 }
        assertEquals(BuyOnWebState.PayFinishedSuccess, events[1])
        assertEquals("ultra", users.getCurrentTariffData().planId)
    }

    /** An intent store holding one intent. */
    private class Intents(intent: IntentState?) : intents.FakeIntentRepository() {
        val intent = MutableStateFlow(intent)
        override fun getState() = intent
        override fun clear() { intent.value = null }
    }

    @Test
    fun pickerListsThePlansWithTheirFeaturesAndMarksThePaidOne() = runBlocking {
        val (tariffs, users) = signedIn()
        users.loadUser()
        val intents = Intents(IntentState.TariffPicker)
        val picker = TariffPickerViewModel(users, tariffs, intents, context.resources)
        val events = mutableListOf<ScreenEvent>()
        picker.liveData.observeForever { events += it }

        // refreshPlans is never called in this test, so the picker's load obtains the plans on its
        // own.
        picker.loadScreenData()
        awaitMain { picker.loading.value == false && picker.tariffItems.value != null }
        val cards = picker.tariffItems.value!!
        assertEquals(listOf("Basic", "Ultra"), cards.map { it.title })
        assertEquals(listOf(FeatureItem(R.drawable.ic_bullet_yellow, "Basic", "600 min")), cards[0].features)
        assertEquals(listOf("Buy for 299.00", "Buy for 699.00"), cards.map { it.buttonText })
        assertTrue(cards.all { it.isButtonEnabled })
        // Showing the plans fulfils an intent to open them.
        assertEquals(null, intents.intent.value)

        // Without a plan, an hour package goes straight to payment.
        picker.selectOption(0)
        picker.onBuyHourClicked()
        awaitMain { events.isNotEmpty() }
        assertEquals(ScreenEvent.BuyOnWeb("games.my.cloud.hour"), events.single())

        // Buying Ultra and then reloading turns the last card into the user's plan, which cannot
        // be bought again.
        pay(tariffs.buyTariffPlanDirectly(false, "games.my.cloud.ultra"))
        users.loadUser()
        picker.loadScreenData()
        awaitMain { picker.tariffItems.value!!.last().buttonText == "Your plan" }
        assertFalse(picker.tariffItems.value!!.last().isButtonEnabled)
    }

    @Test
    fun hourPackageOverAPaidPlanAsksFirstAndBuysOnlyOnceConfirmed() = runBlocking {
        val (tariffs, users) = signedIn()
        tariffs.refreshPlans()
        // Ultra is paid before the picker loads, so any hour purchase meets a paid plan.
        pay(tariffs.buyTariffPlanDirectly(false, "games.my.cloud.ultra"))
        users.loadUser()
        val picker = TariffPickerViewModel(users, tariffs, Intents(null), context.resources)
        val events = mutableListOf<ScreenEvent>()
        picker.liveData.observeForever { events += it }
        picker.loadScreenData()
        awaitMain { picker.tariffItems.value != null }

        picker.selectOption(0)
        picker.onBuyHourClicked()
        awaitMain { events.isNotEmpty() }
        // The only event is BackToHour; there is no BuyOnWeb yet.
        assertEquals(listOf<ScreenEvent>(ScreenEvent.BackToHour), events)

        // Confirmation emits BuyOnWeb for the package that is still selected.
        picker.onBuyHourConfirmed()
        awaitMain { events.size == 2 }
        assertEquals(ScreenEvent.BuyOnWeb("games.my.cloud.hour"), events[1])
    }
}
