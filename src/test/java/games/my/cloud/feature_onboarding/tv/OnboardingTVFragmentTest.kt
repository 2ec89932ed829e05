/*
 * Hosts OnboardingTVFragment in a HiltTestActivity whose view model list and inject hook are set
 * by the test. The video URL system property points at a Backend rule path that answers with JSON
 * instead of a video. The unplayable video should make the fragment call completeOnboarding and
 * navigate through the recording Navigation class. After the first navigation the test forces
 * another layout and runs the main looper for about a second. It then checks that exactly one
 * destination and one completion were recorded.
 */
package games.my.cloud.feature_onboarding.tv

import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.ui.NavigationController
import backend.BackendStandIn
import backend.Json
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import onboarding.OnboardingRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The TV onboarding video: when it can't be played (here the stand-in answers with no video), onboarding is
 * completed and the library opens, once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class OnboardingTVFragmentTest {
    @get:Rule val backend = Backend()

    @After
    fun clear() {
        // System properties are process-wide, so the URL is cleared after each test to keep it out
        // of the others.
        System.clearProperty("onboarding.video.url")
    }

    @Test
    fun unplayableVideoCompletesOnboardingAndOpensTheLibraryOnce() {
        backend.server.mount("onboarding.mp4") { BackendStandIn.Response.ok(Json.obj("error", "Not a video")) }
        System.setProperty("onboarding.video.url", backend.server.baseUrl() + "onboarding.mp4")
        // The test counts completions rather than setting a flag, so a second completion would
        // show as 2. isOnboardingCompleted turns true after the first one.
        var completions = 0
        val viewModel = OnboardingTVViewModel(object : OnboardingRepository {
            override suspend fun isOnboardingCompleted() = completions > 0
            override suspend fun completeOnboarding() { completions++ }
            override fun hideDeviceWarning() = Unit
        })
        val destinations = mutableListOf<Int>()
        val navigation = Navigation(destinations)
        val controller = Robolectric.buildActivity(HiltTestActivity::class.java).setup()
        val activity = controller.get()
        // Both hooks are set before the fragment is added below, so they are in place when it
        // attaches.
        activity.viewModels = listOf(viewModel)
        activity.inject = { (it as OnboardingTVFragment).navigation = navigation }
        val fragment = OnboardingTVFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        awaitMain { destinations.isNotEmpty() }
        // Later layout passes and player events must not complete or navigate again.
        fragment.requireView().requestLayout()
        // Twenty rounds of idling plus a 50 ms sleep give roughly a second of looper work and real
        // time for any late player callbacks.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(fragment.requireView().isShown)
        assertEquals(listOf(R.id.action_onboardingTVFragment_to_libraryFragment), destinations)
        assertEquals(1, completions)
        // Taking the activity through pause, stop and destroy ends the fragment's lifecycle before
        // the test returns.
        controller.pause().stop().destroy()
    }

    /**
     * Records every destination passed to navigate or navigateTo, in order. The other members do
     * nothing, except getResultLiveData, which throws, so any use of results fails the test.
     */
    private class Navigation(val destinations: MutableList<Int>) : NavigationController {
        override fun navigate(destId: Int, args: Bundle?, extras: NavOptions?, navigatorExtras: Navigator.Extras?) {
            destinations += destId
        }
        override fun navigateTo(destId: Int, args: Bundle?) { destinations += destId }
        override fun dismiss() = Unit
        override fun isNavigating() = false
        override fun bindController(controller: NavController?) = Unit
        override fun <T> observeResult(key: String, requestId: Int, owner: LifecycleOwner, observer: (T) -> Unit) = Unit
        override fun <T> getResultLiveData(key: String): LiveData<T> = throw UnsupportedOperationException()
        override fun <T> setResult(requestId: Int, key: String) = Unit
        override fun <T> setResultValue(key: String, value: T) = Unit
        override fun clearResults() = Unit
    }
}
