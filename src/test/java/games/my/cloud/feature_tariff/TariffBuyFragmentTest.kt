package games.my.cloud.feature_tariff

import android.os.Looper
import androidx.core.os.bundleOf
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.navControllerOf
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import common.NavigationStateHolder
import games.my.cloud.R
import games.my.cloud.feature_tariff.buy.TariffBuyFragment
import games.my.cloud.feature_tariff.buy.TariffBuyViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The web payment sheet: it opens the payment page and closes once the page's address says it is paid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class TariffBuyFragmentTest {
    private val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
    private val controller = navControllerOf(activity, R.id.buyOnWebFragment, R.id.tariffBuyFragment)
    private val navigation = NavigationStateHolder().apply { bindController(controller) }
    private val page = "https://pay.invalid/order/7"

    private fun show(): TariffBuyFragment {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build())
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        activity.viewModels = listOf(TariffBuyViewModel(intents.FakeIntentRepository()))
        activity.inject = { (it as TariffBuyFragment).navigation = navigation }
        navigation.navigate(R.id.tariffBuyFragment)
        return TariffBuyFragment().also {
            it.arguments = bundleOf("ARG_URL" to page, "ARG_PLAN_ID" to "games.my.cloud.ultra")
            it.show(activity.supportFragmentManager, "buy")
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun TariffBuyFragment.load(url: String) {
        val webView = binding!!.webView
        shadowOf(webView).webViewClient.onLoadResource(webView, url)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    @Test
    fun successAddressClosesTheSheetWithItsResult() {
        val sheet = show()
        assertEquals(page, shadowOf(sheet.binding!!.webView).lastLoadedUrl)

        sheet.load("$page/done?Success=True")

        assertEquals(R.id.buyOnWebFragment, controller.currentDestination!!.id)
        assertEquals(true, controller.currentBackStackEntry!!.savedStateHandle.get<Boolean>("KEY_ADD_SUCCESS"))
    }

    @Test
    fun otherAddressesKeepTheSheetOpen() {
        val sheet = show()
        sheet.load("$page/done?Success=False")

        assertEquals(R.id.tariffBuyFragment, controller.currentDestination!!.id)
        assertNull(controller.previousBackStackEntry!!.savedStateHandle.get<Boolean>("KEY_ADD_SUCCESS"))
        assertFalse(sheet.isRemoving)
    }
}
