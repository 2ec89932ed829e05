package games.my.cloud.feature_tariff

import android.os.Looper
import app.auth.di.AuthRepository
import app.storage.prefs.AuthPrefs
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import common.NavigationStateHolder
import di.providers.CloudDatabaseProvider
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_tariff.tv.TariffTVFragment
import games.my.cloud.feature_tariff.tv.TariffTVViewModel
import games.my.cloud.remotedata.dto.AuthTVApiRequest
import games.my.cloud.repositories.auth.AuthRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import java.time.Duration
import kotlinx.coroutines.runBlocking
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

/** The TV plan screen shows a code to pay with, polls until a phone confirms it, then stops. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class TariffTVFragmentTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database = CloudDatabaseProvider.provideCloudDatabase(context)

    @After
    fun close() = database.close()

    @Test
    fun screenShowsACodeAndStopsPollingOnceItIsConfirmed() = runBlocking {
        val phone = backend.signIn("player")
        backend.api.register(phone.getAccessTokenForLoggedIn())
        val geo = object : GeoService { override suspend fun checkGeo() = true }
        val users = UserRepositoryImpl(database.usersDao(), backend.api, phone, geo)
        val tv = AuthRepositoryImpl(backend.api, AuthPrefs(context))
        val checks = mutableListOf<Boolean>()
        val counting = object : AuthRepository by tv {
            override suspend fun checkQRCodeIsVerifiedForTV(pullToken: String) =
                tv.checkQRCodeIsVerifiedForTV(pullToken).also { synchronized(checks) { checks += it } }
        }
        val viewModel = TariffTVViewModel(counting, users)
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        activity.viewModels = listOf(viewModel)
        activity.inject = { (it as TariffTVFragment).navigation = NavigationStateHolder() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TariffTVFragment()).commitNow()

        awaitMain { viewModel.tokenStateFlow.value != null && !viewModel.loading.value }
        val code = viewModel.tokenStateFlow.value!!.code
        assertTrue(code.matches(Regex("\\d{6}")))
        // Unconfirmed, the code is checked about once a second.
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); synchronized(checks) { checks.size >= 3 } }

        backend.api.checkTV(phone.getAccessTokenForLoggedIn(), AuthTVApiRequest(code))
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); synchronized(checks) { checks.last() } }
        val polled = synchronized(checks) { checks.size }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(polled, synchronized(checks) { checks.size })
    }
}
