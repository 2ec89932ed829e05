package games.my.cloud.feature_library

import android.content.Intent
import android.os.Looper
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.RecordingNavigation
import games.my.cloud.feature_library.update.LibraryUpdateFragment
import games.my.cloud.feature_library.update.LibraryUpdateViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone forced update: its button, through the shared click dispatcher, opens the app's store listing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class LibraryUpdateFragmentTest {

    @Test
    fun updateOpensTheStoreListingThroughTheDispatcher() {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents)
        activity.viewModels = listOf(LibraryUpdateViewModel())
        activity.inject = { (it as LibraryUpdateFragment).navigationController = RecordingNavigation() }
        val screen = LibraryUpdateFragment()
        screen.show(activity.supportFragmentManager, "update")
        shadowOf(Looper.getMainLooper()).idle()

        screen.binding!!.updateAction.performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("market://details?id=${activity.packageName}", opened.dataString)
    }
}
