package games.my.cloud.feature_tariff

import app.ui.HiltTestApplication
import android.os.Looper
import app.ui.HiltTestActivity
import common.NavigationStateHolder
import games.my.cloud.R
import games.my.cloud.feature_tariff.back_to_hour.BackToHourFragment
import games.my.cloud.feature_tariff.back_to_hour.BackViewModel
import app.ui.navControllerOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The back-to-hour dialog, shown from its own layout over the plan picker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class BackToHourFragmentTest {
    private val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
    private val controller = navControllerOf(activity, R.id.tariffPickerFragment, R.id.backToHourFragment)
    private val navigation = NavigationStateHolder().apply { bindController(controller) }

    private fun show(): BackToHourFragment {
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        activity.viewModels = listOf(BackViewModel())
        activity.inject = { (it as BackToHourFragment).navigation = navigation }
        navigation.navigate(R.id.backToHourFragment)
        return BackToHourFragment().also {
            it.show(activity.supportFragmentManager, "back")
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun confirmHandsTheChoiceBackToThePicker() {
        show().binding!!.actionConfirm.performClick()

        assertEquals(R.id.tariffPickerFragment, controller.currentDestination!!.id)
        assertEquals(true, controller.currentBackStackEntry!!.savedStateHandle.get<Boolean>("KEY_CONFIRM"))
    }

    @Test
    fun cancelLeavesThePickerWithoutAChoice() {
        val dialog = show()
        dialog.binding!!.actionCancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isAdded)
        assertFalse(controller.getBackStackEntry(R.id.tariffPickerFragment).savedStateHandle.contains("KEY_CONFIRM"))
    }
}
