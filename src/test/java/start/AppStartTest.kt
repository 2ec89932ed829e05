package start

import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import backend.CloudApiActions
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdkserver.SdkServerActions
import java.io.File
import java.time.Duration

/**
 * The start: the backend stand-in runs on loopback, the app (the manifest's application) starts,
 * the manifest's launcher activity opens and its first screen settles. The screen's name and
 * texts are printed and its picture is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    companion object {
        private lateinit var server: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = BackendStandIn.start(0)
            CloudApiActions().mountOn(server)
            val sdk = SdkServerActions().mountOn(server, "YOUR_APP_ID")
            System.setProperty("cloud.api.url", server.baseUrl())
            System.setProperty("mrgs.host", server.baseUrl())
            System.setProperty("mygames.login.url", sdk.loginUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            listOf("cloud.api.url", "mrgs.host", "mygames.login.url").forEach { System.clearProperty(it) }
            server.stop()
        }
    }

    @Test
    fun launcherActivityShowsTheFirstScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("games.my.cloud.ThisApp", app.javaClass.name)
        // The platform starts the manifest's content providers (Firebase's start-up) with the app;
        // Robolectric leaves that to the test.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("the manifest names a launcher activity", launch)
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch!!.component!!.className) as Class<FragmentActivity>
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()

        val screen = settle(activity)
        println("Screen: ${screen.name}")
        println("Text: " + screen.texts.joinToString(" | "))
        val png = File("target/start-screen.png")
        savePng(activity.window.decorView, png)
        println("Picture: ${png.absolutePath}")

        assertTrue("a screen of the graph shows", screen.name.contains("("))
        assertTrue("the screen shows text", screen.texts.isNotEmpty())
        assertTrue(png.length() > 0)
    }

    /** Runs the app (its main thread and its background work) until the screen stays the same. */
    private fun settle(activity: FragmentActivity, timeoutMs: Long = 20_000, quietMs: Long = 2_000): Screen {
        val end = System.currentTimeMillis() + timeoutMs
        var screen = currentScreen(activity)
        var since = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            val now = currentScreen(activity)
            if (now != screen) {
                screen = now
                since = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - since >= quietMs) {
                break
            }
        }
        return screen
    }
}
