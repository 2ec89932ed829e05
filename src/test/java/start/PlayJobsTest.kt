package start

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.inject.AppComponent
import app.inject.BaseApplication
import backend.subscribe
import kotlinx.coroutines.runBlocking
import games.my.cloud.R
import optional.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.mrgservice.authentication.MRGSAuthInfo
import ru.pelraro.mrgservice.authentication.MRGSAuthenticationNetwork
import ru.pelraro.mrgservice.mygames.MRGSMyGames
import java.net.HttpURLConnection
import java.net.URL

/** Finding and opening games and playing them, each from the launcher activity through the app's navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PlayJobsTest {
    @get:Rule val app = AppRun()

    @Test
    fun aRowsAllOpensTheCategoryGrid() {
        val activity = libraryHome()
        shown(activity, R.id.allClicker).first().performClick()

        val screen = settle(activity)
        assertEquals(R.id.libraryCategoryFragment, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts.toString(), screen.texts.any { it.matches(Regex("Game [A-Z]\\d+")) })
    }

    @Test
    fun searchFindsTheTypedGame() {
        val activity = libraryHome()
        shown(activity, R.id.navSearch).first().performClick()
        settle(activity)
        assertEquals(R.id.filterFragment, activity.navController.currentDestination!!.id)

        shown(activity, R.id.search).filterIsInstance<EditText>().first().setText("game i")
        val screen = settle(activity)
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("Game I16", "Game I42")))
        assertTrue(screen.texts.none { it == "Game A30" })
    }

    @Test
    fun aGameInARowOpensItsCard() {
        val activity = libraryHome()
        val card = shown(activity, R.id.gameFirstCard).first()
        val name = card.findViewById<TextView>(R.id.title)!!.text.toString()
        card.performClick()

        val screen = settle(activity)
        assertEquals(R.id.gameCardFragment, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts.toString(), name in screen.texts)
    }

    @Test
    fun playOnAPaidPlanGoesToTheLaunchQueue() {
        signIn("payer", "ultra")
        val activity = openFirstGameCard()
        shown(activity, R.id.actionPlay).first().performClick()

        settle(activity)
        assertEquals(R.id.gameQueueFragment, activity.navController.currentDestination!!.id)
        assertTrue(app.server.served("launchQueue") > 0)
        assertEquals(1, app.server.served("startLauncher"))
    }

    @Test
    fun playWithoutAPlanOffersAnAdOrAPlan() {
        signIn("newcomer")
        val activity = openFirstGameCard()
        shown(activity, R.id.actionPlay).first().performClick()
        val screen = settle(activity)
        assertEquals(R.id.rewardAskFragment, activity.navController.currentDestination!!.id)
        val texts = activity.resources.let { listOf(it.getString(R.string.reward_ask_watch), it.getString(R.string.reward_ask_plan)) }
        assertTrue(screen.texts.toString(), screen.texts.containsAll(texts))

        shown(activity, R.id.actionPlan).first().performClick()
        settle(activity)
        assertEquals(R.id.gameCardFragment, activity.navController.currentDestination!!.id)
    }

    private fun libraryHome(): FragmentActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("onboardingPrefs", Context.MODE_PRIVATE)
            .edit().putBoolean("KEY_SHOWN", true).commit()
        return app.launch().also { assertEquals(R.id.libraryFragment, it.navController.currentDestination!!.id) }
    }

    private fun openFirstGameCard(): FragmentActivity {
        val activity = libraryHome()
        shown(activity, R.id.gameFirstCard).first().performClick()
        settle(activity)
        assertEquals(R.id.gameCardFragment, activity.navController.currentDestination!!.id)
        return activity
    }

    /** A registered user signed in: the SDK holding a token of the backend's, and the app's profile loaded. */
    private fun signIn(login: String, plan: String? = null) {
        val token = app.actions.issueToken(login)
        val register = URL(app.server.baseUrl().trimEnd('/') + "/register").openConnection() as HttpURLConnection
        register.requestMethod = "POST"
        register.doOutput = true
        register.setRequestProperty("Authorization", "Bearer $token")
        register.setRequestProperty("Content-Type", "application/json")
        register.outputStream.use { it.write("{}".toByteArray()) }
        assertEquals(200, register.responseCode)
        plan?.let { app.actions.subscribe(login, it) }
        MRGSMyGames.getInstance()!!.authInfo =
            Optional.of(MRGSAuthInfo(MRGSAuthenticationNetwork.MRGSAuthenticationNetworkMyGames, token, "secret", 0))
        // What the sign-in screen runs once the SDK has signed in: the app's own load of the profile.
        val component = (RuntimeEnvironment.getApplication() as BaseApplication).generatedComponent() as AppComponent
        runBlocking { AppComponent.createUserRepository(component).loadUser() }
    }

    /** The shown views with this id in the activity's window, in layout order. */
    private fun shown(activity: FragmentActivity, id: Int): List<View> {
        fun walk(view: View): List<View> = if (!view.isShown) emptyList() else
            listOfNotNull(view.takeIf { it.id == id }) +
                ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
        return walk(activity.window.decorView).also { assertTrue("no shown view ${activity.resources.getResourceEntryName(id)}: ${currentScreen(activity)}", it.isNotEmpty()) }
    }
}
