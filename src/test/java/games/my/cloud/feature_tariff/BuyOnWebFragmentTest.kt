package games.my.cloud.feature_tariff

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.NavAction
import app.storage.prefs.QueuePrefs
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.navControllerOf
import common.NavigationStateHolder
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebFragment
import games.my.cloud.feature_tariff.buy_on_web.BuyOnWebViewModel
import games.my.cloud.repositories.games.GamesRepositoryImpl
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import java.time.Duration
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Pay on web: the dialog opens the payment page, and once it is paid and closed reports success to the picker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class BuyOnWebFragmentTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database = CloudDatabaseProvider.provideCloudDatabase(context)

    @After
    fun close() = database.close()

    @Test
    fun payOnWebOpensThePaymentPageAndReportsThePaidPlan() = runBlocking {
        val auth = backend.signIn("player")
        backend.api.register(auth.getAccessTokenForLoggedIn())
        val geo = object : GeoService { override suspend fun checkGeo() = true }
        val tariffs = TariffRepositoryImpl(auth, backend.api, database.tariffPlansDao(), context)
        val users = UserRepositoryImpl(database.usersDao(), backend.api, auth, geo)
        tariffs.refreshPlans()
        users.loadUser()

        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        val controller = navControllerOf(activity, R.id.tariffPickerFragment, R.id.buyOnWebFragment, R.id.tariffBuyFragment)
        controller.graph.findNode(R.id.buyOnWebFragment)!!
            .putAction(R.id.action_buyOnWebFragment_to_tariffBuyFragment, NavAction(R.id.tariffBuyFragment))
        val navigation = NavigationStateHolder().apply { bindController(controller) }
        navigation.navigate(R.id.buyOnWebFragment)
        activity.viewModels = listOf(BuyOnWebViewModel(tariffs, users,
            GamesRepositoryImpl(backend.api, database.gamesDao(), auth, QueuePrefs(context))))
        activity.inject = { (it as BuyOnWebFragment).navigation = navigation }
        val dialog = BuyOnWebFragment().apply { arguments = bundleOf("ARG_PLAN_ID" to "games.my.cloud.ultra") }
        dialog.show(activity.supportFragmentManager, "web")
        shadowOf(Looper.getMainLooper()).idle()

        // "Pay on the website"
        dialog.provideViewModel().getBuyLink("games.my.cloud.ultra")
        awaitMain { controller.currentDestination!!.id == R.id.tariffBuyFragment }
        val page = controller.currentBackStackEntry!!.arguments!!
        assertTrue(page.getString("ARG_URL")!!.startsWith("https://pay.invalid/order/"))
        assertEquals("games.my.cloud.ultra", page.getString("ARG_PLAN_ID"))

        // The page is paid; the payment sheet hands its success back as it closes.
        pay(auth.getAccessTokenForLoggedIn(), page.getString("ARG_URL")!!)
        navigation.setResultValue("KEY_ADD_SUCCESS", true)
        navigation.dismiss()
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); controller.currentDestination!!.id == R.id.tariffPickerFragment }
        assertEquals(true, controller.currentBackStackEntry!!.savedStateHandle.get<Boolean>("KEY_PAY_SUCCESS"))
        assertTrue(users.hasActiveTariff())
    }

    /** The payment page's own call on the stand-in: pays the order that the link names. */
    private fun pay(token: String, link: String) {
        val request = Request.Builder()
            .url(backend.server.baseUrl().trimEnd('/') + "/pay?orderId=" + link.substringAfterLast('/'))
            .header("Authorization", token)
            .post(ByteArray(0).toRequestBody())
            .build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }
}
