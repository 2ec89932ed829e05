package games.my.cloud.feature_tariff

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.NavigationController
import app.ui.navControllerOf
import common.NavigationStateHolder
import databinding.FragmentTariffPickerBinding
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_tariff.picker.TariffPickerFragment
import games.my.cloud.feature_tariff.picker.TariffPickerViewModel
import games.my.cloud.repositories.tariff.TariffRepositoryImpl
import games.my.cloud.repositories.user.UserRepositoryImpl
import geo.GeoService
import intents.FakeIntentRepository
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
import start.visibleTexts

/** The plan picker, inflated from its own layout on its Hilt base, over the backend stand-in's plans. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class TariffPickerFragmentTest {
    @get:Rule val backend = Backend()
    private val context = RuntimeEnvironment.getApplication()
    private val database = CloudDatabaseProvider.provideCloudDatabase(context)
    private val navigated = mutableListOf<Pair<Int, Bundle?>>()

    /** The app's navigation over a test back stack that holds the picker; it records where the screen goes. */
    private inner class Recorder(private val holder: NavigationStateHolder) : NavigationController by holder {
        override fun navigate(destId: Int, args: Bundle?, extras: NavOptions?, navigatorExtras: Navigator.Extras?) {
            navigated += destId to args
        }
    }

    @After
    fun close() = database.close()

    private fun show(): TariffPickerFragment {
        val (tariffs, users) = runBlocking {
            val auth = backend.signIn("player")
            backend.api.register(auth.getAccessTokenForLoggedIn())
            val geo = object : GeoService { override suspend fun checkGeo() = true }
            TariffRepositoryImpl(auth, backend.api, database.tariffPlansDao(), context) to
                UserRepositoryImpl(database.usersDao(), backend.api, auth, geo).also { it.loadUser() }
        }
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        val controller = navControllerOf(activity, R.id.tariffPickerFragment)
        Navigation.setViewNavController(activity.findViewById<View>(android.R.id.content)!!, controller)
        val navigation = Recorder(NavigationStateHolder().apply { bindController(controller) })
        activity.viewModels = listOf(TariffPickerViewModel(users, tariffs, object : FakeIntentRepository() {}, context.resources))
        activity.inject = { (it as TariffPickerFragment).navigation = navigation }
        val fragment = TariffPickerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        awaitMain { fragment.getViewModel().loading.value == false && fragment.getViewModel().tariffItems.value != null }
        settle(fragment.binding!!)
        return fragment
    }

    /**
     * Runs frames on the main clock. Compose lays out changed content when its view draws, which
     * Robolectric doesn't do, so its layout pass is run here as a frame would.
     */
    private fun settle(binding: FragmentTariffPickerBinding) = repeat(5) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        binding.composeView.getChildAt(0)?.let { it.javaClass.getMethod("measureAndLayout").invoke(it) }
    }

    @Test
    fun listsTheStandInsPlansWithTheirFeatures() {
        val texts = visibleTexts(show().binding!!.composeView)

        assertTrue(texts.toString(), texts.containsAll(listOf("Basic", "600 min", "Buy for 299.00", "Ultra", "Buy for 699.00")))
        // The feature's separator never shows.
        assertTrue(texts.none { '§' in it })
    }

    @Test
    fun hourStripSelectsTheTappedPackageAndBuysIt() {
        val binding = show().binding!!
        binding.tabs.getTabAt(1)!!.select()
        settle(binding)
        assertEquals(View.VISIBLE, binding.hourlyContainer.visibility)
        val list = binding.hourList
        assertEquals(listOf("1", "5"), (0 until list.childCount).map { list.getChildAt(it).findViewById<android.widget.TextView>(R.id.title)!!.text.toString() })
        // The first package is selected once the packages arrive.
        assertEquals("Buy for 49.00", binding.hourActionBuy.text.toString())

        list.getChildAt(1).performClick()
        settle(binding)
        assertEquals("Buy for 199.00", binding.hourActionBuy.text.toString())

        binding.hourActionBuy.performClick()
        awaitMain { navigated.isNotEmpty() }
        assertEquals(R.id.action_tariffPickerFragment_to_buyOnWebFragment, navigated.single().first)
        assertEquals("games.my.cloud.hour5", navigated.single().second!!.getString("ARG_PLAN_ID"))
    }
}
