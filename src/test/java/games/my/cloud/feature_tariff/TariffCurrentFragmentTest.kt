package games.my.cloud.feature_tariff

import androidx.core.view.isVisible
import androidx.navigation.NavAction
import androidx.navigation.NavHostController
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.navControllerOf
import backend.stopRenewal
import backend.subscribe
import common.NavigationStateHolder
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_tariff.current.TariffCurrentFragment
import games.my.cloud.feature_tariff.current.TariffCurrentViewModel
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The current plan screen, on its Hilt base and its own layout, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class TariffCurrentFragmentTest {
    @get:Rule val backend = Backend()
    private val app = RuntimeEnvironment.getApplication()
    private val database by lazy { CloudDatabaseProvider.provideCloudDatabase(app) }
    private lateinit var controller: NavHostController

    @After
    fun close() = database.close()

    /** A user with the Ultra plan opens the screen from the phone's settings. */
    private fun show(login: String, plan: (String) -> Unit): TariffCurrentFragment {
        val auth = backend.signIn(login)
        runBlocking { backend.api.register(auth.getAccessTokenForLoggedIn()) }
        plan(login)
        val geo = object : GeoService { override suspend fun checkGeo() = true }
        val model = TariffCurrentViewModel(UserRepositoryImpl(database.usersDao(), backend.api, auth, geo),
            TariffRepositoryImpl(auth, backend.api, database.tariffPlansDao(), app), app.resources)
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        controller = navControllerOf(activity, R.id.tariffCurrentFragment, R.id.tariffPickerFragment, R.id.daldaNoMainFragment)
        controller.graph.findNode(R.id.tariffCurrentFragment)!!.apply {
            putAction(R.id.action_tariffCurrentFragment_to_tariffPickerFragment, NavAction(R.id.tariffPickerFragment))
            putAction(R.id.action_tariffCurrentFragment_to_daldaNoMainFragment, NavAction(R.id.daldaNoMainFragment))
        }
        val navigation = NavigationStateHolder().apply { bindController(controller) }
        model.navigation = navigation
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        activity.viewModels = listOf(model)
        activity.inject = { (it as TariffCurrentFragment).navigation = navigation }
        val screen = TariffCurrentFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitMain { model.isLoading.value == false && screen.binding!!.title.text.isNotEmpty() }
        return screen
    }

    @Test
    fun activePlanShowsItsNextPaymentAndCancelStartsTheCancellation() {
        val screen = show("player") { backend.actions.subscribe(it, "ultra") }
        val binding = screen.binding!!
        val till = runBlocking { database.usersDao().getUser()!!.planSubscribedTill!! }

        assertEquals("Ultra", binding.title.text.toString())
        assertEquals("Next payment: " + formatPaymentDate(till), binding.currentDescription.text.toString())
        assertEquals(formatDate(till), binding.playedValue.text.toString())
        assertTrue(binding.playedGroup.isVisible)
        assertTrue(binding.playedDivider!!.isVisible)
        assertEquals("Change plan", binding.actionTariffs.text.toString())
        assertFalse(binding.leftGroup.isVisible)
        assertFalse(binding.loadingBg.isVisible)

        binding.actionCancel.performClick()
        assertEquals(R.id.daldaNoMainFragment, controller.currentDestination!!.id)
    }

    @Test
    fun cancelledPlanSaysSoAndOffersANewOne() {
        val screen = show("leaver") { backend.actions.subscribe(it, "basic"); backend.actions.stopRenewal(it) }
        val binding = screen.binding!!

        assertEquals("Basic", binding.title.text.toString())
        assertEquals("The plan is cancelled and will not renew", binding.currentDescription.text.toString())
        assertFalse(binding.playedDivider!!.isVisible)

        binding.actionTariffs.performClick()
        assertEquals(R.id.tariffPickerFragment, controller.currentDestination!!.id)
    }
}
