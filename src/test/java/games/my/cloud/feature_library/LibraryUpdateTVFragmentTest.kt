/*
 * Shows LibraryUpdateTVFragment, clicks the Compose text "Update" and checks that the next started
 * activity's data is the market details URI for this app's package.
 */
package games.my.cloud.feature_library

import app.ui.clickComposeText
import app.ui.showScreen
import games.my.cloud.feature_library.update.LibraryUpdateTVFragment
import games.my.cloud.feature_library.update.LibraryUpdateViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The forced update on TV sends the user to this app's store listing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = app.ui.HiltTestApplication::class)
class LibraryUpdateTVFragmentTest {
    @Test
    fun updateButtonOpensTheStoreListing() {
        val screen = showScreen(LibraryUpdateTVFragment(), LibraryUpdateViewModel())

        screen.requireView().clickComposeText("Update")

        // Only the data URI is checked here, not the intent action.
        val opened = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals("market://details?id=${screen.requireContext().packageName}", opened.dataString)
    }
}
