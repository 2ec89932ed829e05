package start

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The manifest: the root screen is the launcher and takes the links that RootActivity handles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun handler(intent: Intent): String? =
        app.packageManager.queryIntentActivities(intent.setPackage(app.packageName), 0).singleOrNull()?.activityInfo?.name

    @Test
    fun rootScreenLaunchesTheAppAndTakesItsLinks() {
        val root = "games.my.cloud.dalnera.RootActivity"
        assertEquals(root, app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className)
        assertEquals(root, handler(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)))
        // The links RootActivity.onNewIntent reads: the remote gamepad,
        // the TV sign-in code (as the TV's QR code shows it) and the plans page.
        for (link in listOf(
            "https://cloud.example/gamepad?host=127.0.0.1&port=5000&remote-gamepad-mode=2",
            "https://cloud.example/tv?code=ABC123",
            "https://cloud.example/plans",
        )) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            assertEquals(link, root, handler(view))
        }
        assertNull(handler(Intent(Intent.ACTION_VIEW, Uri.parse("https://cloud.example/other"))))
        // The gamepad link the library opens goes to the gamepad's app, not back to this one.
        assertNull(handler(Intent(Intent.ACTION_VIEW, Uri.parse("playkey:///?host=127.0.0.1&port=5000&remote-gamepad-mode=2"))))
    }

    @Test
    fun workManagerIsNotStartedByAndroidxStartup() {
        // ThisApp hands WorkManager its configuration (its worker factory), so androidx.startup's
        // initializer must not start WorkManager first.
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
        assertNull(providers.firstOrNull { it.name == "androidx.startup.InitializationProvider" })
    }
}
