/*
 * Builds a Glide request from the application context and compares its options with a fresh
 * RequestOptions set to PREFER_ARGB_8888. The two match only if the app's module was applied when
 * Glide started.
 */
package games.my.cloud

import android.app.Application
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Glide picks up the app's module when it starts: every image request decodes in full colour. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlideModuleTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Glide is a process-wide singleton; tearing it down after each test makes the next test
     * initialise it afresh.
     */
    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun imageRequestsCarryTheAppsDecodeFormat() {
        val request = Glide.with(context).load("https://images.invalid/cover.png")
        assertEquals(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).options, request.options)
    }
}
