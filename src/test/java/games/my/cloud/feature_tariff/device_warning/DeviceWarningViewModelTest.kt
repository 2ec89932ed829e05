package games.my.cloud.feature_tariff.device_warning

import android.app.Application
import devicewarning.ScreenEvent
import onboarding.OnboardingRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The device warning's "hide forever" box is remembered only when ticked, and the dialog closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceWarningViewModelTest {

    private fun close(tick: Boolean): Pair<Int, List<ScreenEvent>> {
        var hidden = 0
        val viewModel = DeviceWarningViewModel(object : OnboardingRepository {
            override suspend fun isOnboardingCompleted() = true
            override fun hideDeviceWarning() { hidden++ }
        })
        val events = mutableListOf<ScreenEvent>()
        viewModel.liveData.observeForever { events += it }
        if (tick) viewModel.onCheckboxClicked(true)
        viewModel.onActionButtonClicked()
        return hidden to events
    }

    @Test
    fun hideForeverIsRememberedOnlyWhenTicked() {
        assertEquals(1 to listOf<ScreenEvent>(ScreenEvent.Close), close(tick = true))
        assertEquals(0 to listOf<ScreenEvent>(ScreenEvent.Close), close(tick = false))
    }
}
