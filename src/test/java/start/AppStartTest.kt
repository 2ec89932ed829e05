package start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start: the backend stand-in runs on loopback, the app (the manifest's application) starts,
 * the manifest's launcher activity opens and its first screen settles. The screen's name and
 * texts are printed and its picture is saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @get:Rule val app = AppRun()

    @Test
    fun launcherActivityShowsTheFirstScreen() {
        assertEquals("games.my.cloud.ThisApp", RuntimeEnvironment.getApplication().javaClass.name)
        val activity = app.launch()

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
}
