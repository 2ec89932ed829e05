package games.my.cloud.feature_onboarding

import android.os.Looper
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.RecordingNavigation
import games.my.cloud.R
import onboarding.OnboardingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone onboarding pager: Next pages to the last page, whose OK finishes onboarding and opens the library. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class OnboardingFragmentTest {

    @Test
    fun nextPagesToTheLastPageWhoseOkFinishes() {
        val app = RuntimeEnvironment.getApplication()
        var completed = false
        val navigation = RecordingNavigation()
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        activity.viewModels = listOf(OnboardingViewModel(app.resources, object : OnboardingRepository {
            override suspend fun isOnboardingCompleted() = completed
            override suspend fun completeOnboarding() { completed = true }
            override fun hideDeviceWarning() = Unit
        }))
        activity.inject = { (it as OnboardingFragment).navigation = navigation }
        val screen = OnboardingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = screen.binding!!

        repeat(4) {
            assertEquals(app.getString(R.string.action_next), binding.actionNext.text.toString())
            binding.actionNext.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(4, binding.vpOnboarding.currentItem)
        assertEquals(app.getString(R.string.action_ok), binding.actionNext.text.toString())
        assertTrue(navigation.destinations.isEmpty())

        binding.actionNext.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(completed)
        assertEquals(R.id.action_onboardingFragment_to_libraryFragment, navigation.destinations.single().first)
    }
}
