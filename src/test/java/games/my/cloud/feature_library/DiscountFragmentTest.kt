/*
 * Shows DiscountFragment with a given DiscountViewModel and a RecordingNavigation, checks that the
 * fragment uses that exact model, then clicks the Compose text "Choose a plan" and expects one
 * global navigation to the plan picker.
 */
package games.my.cloud.feature_library

import app.ui.RecordingNavigation
import app.ui.clickComposeText
import app.ui.showScreen
import games.my.cloud.R
import games.my.cloud.feature_library.inapp.DiscountFragment
import games.my.cloud.feature_library.inapp.DiscountViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The discount offer, shown through its Hilt base, leads to the plans. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.ui.HiltTestApplication::class)
class DiscountFragmentTest {
    @Test
    fun offersButtonOpensThePlans() {
        val navigation = RecordingNavigation()
        val model = DiscountViewModel()
        val screen = showScreen(DiscountFragment(), model, navigation = navigation)
        // assertSame, not assertEquals: the screen must hold the very instance passed in, not one
        // it made itself.
        assertSame(model, screen.viewModel)

        screen.requireView().clickComposeText("Choose a plan")
        assertEquals(listOf(R.id.action_global_tariffPickerFragment), navigation.destinations.map { it.first })
    }
}
