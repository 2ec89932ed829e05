/*
 * Plays through finding, opening and launching games. Each test builds its state on the rule's
 * backend (sign-ins, plans, broadcasts, discounts, other users' launches, replaced endpoints),
 * then starts the app at the library with libraryHome or launch. Views are tapped by id through
 * shown or by text through click. Each test checks the NavController's destination, the settled
 * screen's texts and the backend's request counts or stored records. Background work moves on
 * through settle, which returns once the screen holds still, and runUntil, which polls a condition
 * while advancing the main looper.
 */
package start

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.ImageView
import androidx.work.WorkManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.test.platform.app.InstrumentationRegistry
import games.my.cloud.feature_player.PlayKeyCloudActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.inject.AppComponent
import app.inject.BaseApplication
import backend.BackendStandIn
import backend.offerDiscount
import backend.subscribe
import kotlinx.coroutines.runBlocking
import games.my.cloud.R
import optional.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
    /**
     * A loopback backend and SDK server for each test, with the app's URLs pointed at them.
     */
    @get:Rule val app = AppRun()

    @Test
    fun aRowsAllOpensTheCategoryGrid() {
        val activity = app.libraryHome()
        // The first row's "all" control, taken from the shown views in layout order.
        shown(activity, R.id.allClicker).first().performClick()

        val screen = settle(activity)
        assertEquals(R.id.libraryCategoryFragment, activity.navController.currentDestination!!.id)
        // Catalogue names are a letter and a number, as in "Game I16".
        assertTrue(screen.texts.toString(), screen.texts.any { it.matches(Regex("Game [A-Z]\\d+")) })
    }

    @Test
    fun searchFindsTheTypedGameOrShowsThePictureOfNone() {
        val activity = app.libraryHome()
        click(activity, activity.getString(R.string.library_search))
        assertEquals(R.id.filterFragment, activity.navController.currentDestination!!.id)

        val field = shown(activity, R.id.search).filterIsInstance<EditText>().first()
        // Lowercase "game i" is expected to find "Game I16" and "Game I42" but not "Game A30", so
        // matching ignores case.
        field.setText("game i")
        val screen = settle(activity)
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("Game I16", "Game I42")))
        assertTrue(screen.texts.none { it == "Game A30" })

        field.setText("no such game")
        settle(activity)
        // With no match, exactly one empty-state image is shown, and it holds a drawable.
        assertNotNull((shown(activity, R.id.emptyImage).single() as ImageView).drawable)
    }

    @Test
    fun aGameInARowOpensItsCard() {
        val activity = app.libraryHome()
        val card = shown(activity, R.id.gameFirstCard).first()
        // The title is read before the tap, then expected among the card screen's texts.
        val name = card.findViewById<TextView>(R.id.title)!!.text.toString()
        card.performClick()

        val screen = settle(activity)
        assertEquals(R.id.gameCardFragment, activity.navController.currentDestination!!.id)
        assertTrue(screen.texts.toString(), name in screen.texts)
    }

    @Test
    fun playOnAPaidPlanGoesToTheLaunchQueue() {
        // The ultra plan is subscribed before signIn's profile load.
        app.signIn("payer", "ultra")
        val activity = openFirstGameCard()
        shown(activity, R.id.actionPlay).first().performClick()

        settle(activity)
        assertEquals(R.id.gameQueueFragment, activity.navController.currentDestination!!.id)
        // The queue was polled at least once, and the launcher was started exactly once for this
        // tap.
        assertTrue(app.server.served("launchQueue") > 0)
        assertEquals(1, app.server.served("startLauncher"))
    }

    @Test
    fun playWithoutAPlanOffersAnAdOrAPlan() {
        // A user with no plan, so Play cannot go straight to the queue.
        app.signIn("newcomer")
        val activity = openFirstGameCard()
        shown(activity, R.id.actionPlay).first().performClick()
        val screen = settle(activity)
        assertEquals(R.id.rewardAskFragment, activity.navController.currentDestination!!.id)
        // The expected labels come from the app's string resources, so the check follows their
        // text.
        val texts = activity.resources.let { listOf(it.getString(R.string.reward_ask_watch), it.getString(R.string.reward_ask_plan)) }
        assertTrue(screen.texts.toString(), screen.texts.containsAll(texts))

        // Choosing the plan returns to the game card.
        shown(activity, R.id.actionPlan).first().performClick()
        settle(activity)
        assertEquals(R.id.gameCardFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun watchingTheAdReachesTheRewardSuccessAndThenPlay() {
        app.signIn("viewer")
        val activity = openFirstGameCard()
        shown(activity, R.id.actionPlay).first().performClick()
        settle(activity)
        shown(activity, R.id.actionWatch).first().performClick()

        // The ad screen waits five seconds for the ad SDK's video before showing it.
        repeat(10) { if (activity.navController.currentDestination!!.id != R.id.rewardSuccessFragment) settle(activity) }
        // Up to ten settle passes of at most 20 s each run before this, stopping as soon as the
        // success screen is current; on failure the message names the screen reached.
        assertEquals(currentScreen(activity).toString(), R.id.rewardSuccessFragment, activity.navController.currentDestination!!.id)
        shown(activity, R.id.actionPlay).first().performClick()
        settle(activity)
        assertEquals(R.id.gameQueueFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    // The player's Java side runs with its native library's loading and calls left out.
    @Config(instrumentedPackages = ["net.dranevik.android"], shadows = [ShadowNativeActivity::class])
    fun aQueuedGamesReadyNotificationOpensThePlayer() {
        // With a plan, Play reaches the queue rather than the ad offer.
        app.signIn("waiter", "ultra")
        // Another player's sessions fill the stand-in's ten places and forty more: this player waits in the queue.
        val other = app.actions.issueToken("other")
        // Each of the fifty launches must be accepted with 200.
        repeat(50) { assertEquals(200, app.post("startLauncher?gameId=3", other)) }
        // The device online, as the queue work's network constraint asks (Robolectric's network isn't validated).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        // The active network gets a capability set holding VALIDATED, which meets the queue work's
        // constraint.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        val activity = openFirstGameCard()
        shown(activity, R.id.actionPlay).first().performClick()
        settle(activity)
        assertEquals(R.id.gameQueueFragment, activity.navController.currentDestination!!.id)
        // Robolectric's window stays invisible to the queue's animation: shown, it plays to its end, which starts the work.
        (shown(activity, R.id.hole).first() as ImageView).drawable.setVisible(true, false)
        // Waits until unique work with this name exists, which happens once the animation has run
        // to its end.
        runUntil { WorkManager.getInstance(activity).getWorkInfosForUniqueWork("QUEUE_GAME_WORK_NAME").get().isNotEmpty() }
        // The app goes to the background while the queue moves on.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnStop(activity) }

        // The notification is looked up through the shadow of the app's NotificationManager.
        val manager = activity.getSystemService(NotificationManager::class.java)!!
        // Waits for notification id 2 to be posted; runUntil gives up after 30 s, and the next
        // line then fails.
        runUntil { shadowOf(manager).getNotification(2) != null }
        // Sending the content intent starts an activity, which Robolectric records instead of
        // launching.
        shadowOf(manager).getNotification(2).contentIntent.send()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The recorded intent must target the player activity.
        assertEquals(PlayKeyCloudActivity::class.java.name, opened.component!!.className)
        // The recorded intent builds and sets up the player, whose root view must then be shown.
        val player = Robolectric.buildActivity(PlayKeyCloudActivity::class.java, opened).setup().get()
        assertTrue(player.binding!!.root.isShown)
    }

    @Test
    fun aPlanOnDiscountOpensTheDiscountOfferFromTheSplash() {
        app.signIn("bargain")
        // The discount exists before the launch, so the splash's check already sees it.
        app.actions.offerDiscount("ultra", "DiscountSummer2022", "499.00")
        val activity = app.launch()

        assertEquals(R.id.discountFragment, activity.navController.currentDestination!!.id)
        assertTrue(currentScreen(activity).texts.toString(), "Choose a plan" in currentScreen(activity).texts)
    }

    @Test
    fun theLibrarysDiscountBannerOpensThePlanPicker() {
        app.signIn("bargain")
        val activity = app.libraryHome()
        // Offered after the library has loaded, so the library on screen has not seen it yet.
        app.actions.offerDiscount("ultra", "DiscountSummer2022", "499.00")
        // Back to the library through the bottom bar, which loads it anew.
        click(activity, activity.getString(R.string.menu_settings))
        // Returning to the library through the bottom bar makes it load again, now with the
        // discount.
        click(activity, activity.getString(R.string.menu_library))

        click(activity, activity.getString(R.string.discount_banner_text))
        assertEquals(R.id.tariffPickerFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun broadcastsShowAsRowsAndCloseThemselves() {
        app.signIn("reader")
        val activity = app.libraryHome()
        // Frames then come as the clock is moved, so the rows' countdown runs on the test's time.
        ShadowChoreographer.setPaused(true)
        // Two messages, sent in this order to the backend.
        val messages = listOf("Servers restart at noon", "New games this week")
        messages.forEach(app.actions::broadcast)
        click(activity, activity.getString(R.string.menu_settings))
        click(activity, activity.getString(R.string.menu_library))
        // The broadcast texts now on screen, in screen order.
        fun rows() = currentScreen(activity).texts.filter { it in messages }

        runUntil { rows().size == 2 }
        // Both rows show, in the order the messages were sent.
        assertEquals(messages, rows())
        // Each row's countdown runs ten seconds, then closes it.
        runUntil { rows().isEmpty() }
        // No broadcast row remains once the countdowns end.
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun theFreeFilterNarrowsTheResultsAndClearUndoesIt() {
        val activity = app.libraryHome()
        click(activity, activity.getString(R.string.library_search))
        click(activity, activity.getString(R.string.filter_item_free))
        // The apply button is found by id among the shown views.
        shown(activity, R.id.actionFilterApply).first().performClick()
        // The catalogue's free games are those whose number divides by three.
        fun games() = settle(activity).texts.mapNotNull { Regex("Game [A-Z](\\d+)").matchEntire(it)?.groupValues?.get(1)?.toInt() }
        // games() settles first, then takes the number from each name: "Game I42" gives 42, which
        // divides by three, while 16 would fail the check below.
        val free = games()
        assertTrue(free.toString(), free.isNotEmpty() && free.all { it % 3 == 0 })

        shown(activity, R.id.actionFilterClear).first().performClick()
        val all = games()
        // After clearing the filter, a number not divisible by three, such as 16, shows again.
        assertTrue(all.toString(), all.any { it % 3 != 0 })
    }

    @Test
    fun anUpdateRequiredAnswerOpensTheUpdateScreen() {
        // The service refuses this app's version (a test's own call): 410 Gone.
        app.server.mount("checkGeo") { BackendStandIn.Response(410, null) }
        // The mount replaces the checkGeo route, and the splash then opens the update screen
        // instead of the library.
        val activity = app.launch()

        assertEquals(R.id.libraryUpdateFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun theLibrarysQualityOpensTheLastSessionsQualityWithTheServersLoad() {
        app.signIn("viewer")
        // Another player's thirteen sessions on the stand-in's ten places.
        val other = app.actions.issueToken("other")
        // Thirteen accepted launches by another user, more than the ten places.
        repeat(13) { assertEquals(200, app.post("startLauncher?gameId=3", other)) }
        val activity = app.libraryHome()
        shown(activity, R.id.quality).first().performClick()

        val screen = settle(activity)
        assertEquals(screen.toString(), R.id.libraryQualityFragment, activity.navController.currentDestination!!.id)
        // The quality screen shows the high-load description for the server.
        assertTrue(screen.toString(), activity.getString(R.string.library_work_load_description_high) in screen.texts)
    }

    @Test
    @Config(qualifiers = "w360dp-h4000dp-xhdpi") // tall enough for every row
    fun everyGenreRowOfTheLibraryShowsGames() {
        // The rule's libraryHome asserts that the library opened first.
        val activity = app.libraryHome()
        val rows = listOf(R.string.library_category_action, R.string.library_category_racing, R.string.library_category_strategy,
            R.string.library_category_shooter, R.string.library_category_adventures, R.string.library_category_simulator,
            R.string.library_category_mmo).map { activity.getString(it) }
        // A row's title shows only once its games have come.
        assertTrue(currentScreen(activity).texts.toString(), currentScreen(activity).texts.containsAll(rows))
    }

    @Test
    fun aSessionsReportAndItsRatingReachTheStandIn() {
        app.signIn("rater")
        val userId = app.actions.userId("rater")
        // The report is written to the app's files before the launch; its user_id is this user and
        // its session_id is 78.
        java.io.File(RuntimeEnvironment.getApplication().filesDir, "session_result.json").writeText("""{"session_id": 78,
            "user_id": $userId, "time_session_length": 600, "closed_by_user": 1, "lost_frames": 0.5, "ping": 30,
            "avg_network_bitrate": 20.0, "decode_time": 4, "wifi": 1, "bad_lost_percent": 0, "detect_slow_pc": 0,
            "bad_perfomance_problem": 0, "launcher_id": 1, "game_not_launched_after_launcher": 0,
            "max_monitor_resolution": "1920x1080", "gamepad_presence": 0, "errors": []}""")
        // With a report waiting, the first screen after the splash must be the rating screen.
        val activity = app.libraryHome(R.id.evaluateFragment)
        // The session's stop report reached the stand-in before the rating screen opened.
        assertEquals(30L, app.actions.stopInfo(userId, 78)["ping"])
        // The fifth star, the highest rating on the screen.
        shown(activity, R.id.rating5).first().performClick()

        // The thanks screen closes by itself, back to the library.
        settle(activity)
        // settle waits until the screen has stayed the same for 2 s, so the thanks screen has
        // closed by now.
        assertEquals(R.id.libraryFragment, activity.navController.currentDestination!!.id)
        // Five stars reach the service as ten, on its scale of ten.
        assertEquals(listOf(10L), app.actions.feedback(userId).map { it["rating"] })
    }

    /**
     * libraryHome plus a tap on the first card of the first row, asserted to open the card screen.
     */
    private fun openFirstGameCard(): FragmentActivity {
        val activity = app.libraryHome()
        shown(activity, R.id.gameFirstCard).first().performClick()
        settle(activity)
        assertEquals(R.id.gameCardFragment, activity.navController.currentDestination!!.id)
        return activity
    }

    /** Runs the main thread while the app's background work goes on, until [done] (at most 30 s). */
    private fun runUntil(done: () -> Boolean) {
        // A 30 s limit; on timeout runUntil returns without failing, and the caller's next
        // assertion reports the problem.
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

}
