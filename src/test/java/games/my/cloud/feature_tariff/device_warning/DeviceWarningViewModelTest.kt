/*
 * Checks the device warning's view model through the onboarding prefs it writes via a local
 * source. close builds a new view model over the application's prefs and ticks the box only when
 * asked. It then presses the action button and returns the stored flag together with the events.
 * The prefs are never cleared between calls. The test's three calls therefore run in order on one
 * stored value.
 */
package games.my.cloud.feature_tariff.device_warning

import android.app.Application
import devicewarning.ScreenEvent
import app.storage.prefs.OnboardingPrefs
import onboarding.OnboardingLocalSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The device warning's "hide forever" box is remembered only when ticked, and the dialog closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceWarningViewModelTest {

    private fun close(tick: Boolean): Pair<Boolean, List<ScreenEvent>> {
        val context = RuntimeEnvironment.getApplication()
        val prefs = OnboardingPrefs(context)
        val viewModel = DeviceWarningViewModel(OnboardingLocalSource(prefs))
        val events = mutableListOf<ScreenEvent>()
        viewModel.liveData.observeForever { events += it }
        // Only a tick is ever sent; an unticked run sends no false.
        if (tick) viewModel.onCheckboxClicked(true)
        viewModel.onActionButtonClicked()
        return prefs.isShown() to events
    }

    @Test
    fun hideForeverIsRememberedOnlyWhenTicked() {
        assertEquals(false to listOf<ScreenEvent>(ScreenEvent.Close), close(tick = false))
        // After a ticked close, the stored flag reads true.
        assertEquals(true to listOf<ScreenEvent>(ScreenEvent.Close), close(tick = true))
        // A later showing left unticked keeps the earlier choice.
        assertEquals(true to listOf<ScreenEvent>(ScreenEvent.Close), close(tick = false))
    }
}
