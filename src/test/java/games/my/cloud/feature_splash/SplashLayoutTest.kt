/*
 * Inflates FragmentSplashBinding directly from the splash layout under an AppCompat theme and
 * checks the starting visibility of the geo error and the logo, with no view model or fragment
 * involved.
 */
package games.my.cloud.feature_splash

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import databinding.FragmentSplashBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The splash screen inflates from its own layout with the geo error hidden until the check fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashLayoutTest {
    @Test
    fun splashInflatesWithTheGeoErrorHidden() {
        val context = RuntimeEnvironment.getApplication()
        // The bare Application has no AppCompat theme, and the layout's views need one to inflate.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val binding = FragmentSplashBinding.inflate(LayoutInflater.from(context), null, false)
        assertEquals(View.GONE, binding.geoError.visibility)
        assertEquals(View.VISIBLE, binding.splashLogo.visibility)
    }
}
