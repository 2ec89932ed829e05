/*
 * Builds OnboardingViewModel on Robolectric's application resources, with an anonymous
 * OnboardingRepository, and checks its page list and its completion call. The first test reads the
 * pages LiveData synchronously, so the list must already be set once construction finishes. The
 * second test calls complete() and then drains the main looper, so the repository's suspend
 * completeOnboarding has run before the flag is read.
 */
package games.my.cloud.feature_onboarding

import android.app.Application
import android.os.Looper
import items.EverywhereItem
import items.SimpleItem
import onboarding.OnboardingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone onboarding's five pages: their art resolves, and only the last page finishes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingViewModelTest {

    @Test
    fun pagesShowTheirArtAndOnlyTheLastPageFinishes() {
        val resources = RuntimeEnvironment.getApplication().resources
        val viewModel = OnboardingViewModel(resources, object : OnboardingRepository {
            override suspend fun isOnboardingCompleted() = false
            override suspend fun completeOnboarding() = Unit
            override fun hideDeviceWarning() = Unit
        })
        val pages = viewModel.pages.value!!
        assertEquals(5, pages.size)
        pages.forEach { page ->
            val image = (page as? EverywhereItem)?.imageUrl ?: (page as? SimpleItem)?.imageUrl ?: return@forEach
            assertNotNull(resources.getDrawable(image, null))
        }
        assertFalse(viewModel.isLastPage(3))
        // With five pages the last index is 4, so index 3 must not count as the last page.
        assertTrue(viewModel.isLastPage(4))
    }

    @Test
    fun finishingMarksOnboardingDone() {
        var completed = false
        val viewModel = OnboardingViewModel(RuntimeEnvironment.getApplication().resources, object : OnboardingRepository {
            override suspend fun isOnboardingCompleted() = completed
            override suspend fun completeOnboarding() { completed = true }
            override fun hideDeviceWarning() = Unit
        })
        viewModel.complete()
        // Idling the main looper lets the work started by complete() reach completeOnboarding.
        // Without it, completed would still be false at the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(completed)
    }
}
