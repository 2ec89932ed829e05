package games.my.cloud.feature_tariff

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import common.NavigationStateHolder
import di.providers.CloudDatabaseProvider
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_tariff.picker.TariffInfoData
import games.my.cloud.feature_tariff.type_picker.TariffTypePickerFragment
import games.my.cloud.feature_tariff.type_picker.TypeViewModel
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ru.pelraro.mrgservice.MRGSBilling
import ru.pelraro.mrgservice.MRGSUsers
import ru.pelraro.mrgservice.MRGService
import sdkserver.SdkServerActions

/** The plan-type picker buys through the SDK's Google Play billing, which answers unavailable here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class TariffTypePickerFragmentTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database = CloudDatabaseProvider.provideCloudDatabase(context)
    private val sdk = SdkServerActions.start("app1")

    @After
    fun close() {
        database.close()
        sdk.stop()
    }

    @Test
    fun inAppPurchaseWithBillingUnavailableShowsItsErrorAndBuysNothing() = runBlocking {
        val auth = backend.signIn("player")
        backend.api.register(auth.getAccessTokenForLoggedIn())
        val geo = object : GeoService { override suspend fun checkGeo() = true }
        val users = UserRepositoryImpl(database.usersDao(), backend.api, auth, geo)
        users.loadUser()
        // The SDK started as the app starts it, with Google Play billing.
        MRGService.instance = null
        MRGSBilling.currentBilling = null
        MRGSUsers.instance().setUserId("user1")
        MRGService.service(context, null, "app1", "secret",
            bundleOf("billing" to "google", "host" to sdk.baseUrl()), Bundle())

        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        activity.viewModels = listOf(TypeViewModel(
            TariffRepositoryImpl(auth, backend.api, database.tariffPlansDao(), context), users))
        activity.inject = { (it as TariffTypePickerFragment).navigation = NavigationStateHolder() }
        val fragment = TariffTypePickerFragment().apply {
            arguments = bundleOf("info" to TariffInfoData("ultra", null, null, null, "99", "699", "6990",
                "games.my.cloud.ultra_minutes", "games.my.cloud.ultra", "games.my.cloud.ultra_annual"))
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Billing is not supported", ShadowToast.getTextOfLatestToast())

        val loading = mutableListOf<Boolean>()
        fragment.viewModel.loading.observeForever { loading += it }
        fragment.binding.bgHour.performClick()
        // The store refuses the purchase: the spinner shows, then goes, and the plan stays unpaid.
        awaitMain { loading == listOf(false, true, false) }
        assertEquals(View.GONE, fragment.binding.loading.visibility)
        assertEquals(null, fragment.viewModel.liveData.value)
        users.loadUser()
        assertFalse(users.hasActiveTariff())
    }
}
