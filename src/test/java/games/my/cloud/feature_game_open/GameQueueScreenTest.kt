/*
 * Exercises the queue screen and the ready worker on the real WorkManager built by startQueueWork.
 * setUp signs in "second" for the repository under test and installs the work manager before any
 * work is queued. It then fills the server with another player's sessions, so the screen shows a
 * waiting place. The first test follows the screen from its place display, through the handoff to
 * background work, to a cancel from the notification's service. The second runs GameReadyWorker
 * alone and inspects the notification it posts.
 */
package games.my.cloud.feature_game_open

import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import androidx.work.WorkManager
import app.storage.prefs.QueuePrefs
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.RecordingNavigation
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.queue.GameQueueFragment
import games.my.cloud.feature_game_open.queue.GameQueueViewModel
import games.my.cloud.feature_game_open.queue.GameReadyWorker
import games.my.cloud.feature_game_open.queue.HoleAnimTarget
import games.my.cloud.feature_player.PlayKeyCloudActivity
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.games.GamesRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The launch queue screen and its ready worker, on the real WorkManager against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class GameQueueScreenTest {
    @get:Rule val backend = Backend()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var database: CloudDatabase
    private lateinit var repository: GamesRepositoryImpl
    private val navigation = RecordingNavigation()

    /**
     * Only isPaidPlan is overridden. Every other answer comes from the fake base class.
     */
    private val paid = object : user.FakeUserRepository() {
        override suspend fun isPaidPlan() = true
    }

    @Before
    fun setUp() {
        database = CloudDatabaseProvider.provideCloudDatabase(context)
        repository = GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn("second"), QueuePrefs(context))
        // Must run before any WorkManager.getInstance call, so the instance a test gets is the one
        // whose factory injects this repository.
        startQueueWork(context, repository)
        // Eleven sessions on ten places: this player waits second in the queue.
        val other = GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn("player"), QueuePrefs(context))
        // A different login makes these eleven launches of launcher 3 count against the same
        // server as the player under test.
        runBlocking { repeat(11) { other.getLauncherStartData(3) } }
    }

    @After
    fun close() = database.close()

    @Test
    fun queueScreenShowsThePlaceAndClosesWhenThePlayerCancelsFromTheNotification() {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        // The fragment receives its view model from this list and its navigation through the
        // inject hook.
        activity.viewModels = listOf(GameQueueViewModel(repository, paid))
        activity.inject = { (it as GameQueueFragment).navigation = navigation }
        val screen = GameQueueFragment().apply { arguments = bundleOf("gameId" to 30) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Place "2" is the second place that setUp arranged.
        awaitMain { screen.binding!!.placeValue.text.toString() == "2" }

        // The hole animation's end hands the queue on to the background work: the poll, then the ready notice.
        HoleAnimTarget(screen).onAnimationEnd(null)
        val work = WorkManager.getInstance(context)
        // The name must match the one the app enqueues under. A count of 2 is how the test
        // observes both steps of the handoff.
        awaitMain { work.getWorkInfosForUniqueWork("QUEUE_GAME_WORK_NAME").get().size == 2 }

        cancelQueue(repository)
        // Cancelling should dismiss the screen without navigating, so dismissed grows while no
        // destination is recorded.
        awaitMain { navigation.dismissed > 0 }
        assertEquals(emptyList<Int>(), navigation.destinations.map { it.first })
    }

    @Test
    fun readyWorkerPostsTheNotificationThatOpensThePlayer() {
        val request = androidx.work.OneTimeWorkRequest.Builder(GameReadyWorker::class.java)
            .setInputData(androidx.work.workDataOf("gameId" to 30)).build()
        val work = WorkManager.getInstance(context)
        work.enqueue(request)
        awaitMain { work.getWorkInfoById(request.id).get().state.isFinished }

        // The worker's output carries playUrl. The notification's intent must carry the same URL
        // as its data.
        val url = work.getWorkInfoById(request.id).get().outputData.getString("playUrl")!!
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The ready notice is looked up by id 2, so the worker must post under that id.
        val notification = shadowOf(manager).getNotification(2)
        assertEquals(context.getString(R.string.notification_ready_title), shadowOf(notification).contentTitle)
        // The last intent saved by the PendingIntent's shadow is what tapping the notification
        // would start.
        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(PlayKeyCloudActivity::class.java.name, opened.component!!.className)
        assertEquals(url, opened.dataString)
    }
}
