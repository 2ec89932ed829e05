package games.my.cloud.feature_game_open

import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.storage.prefs.QueuePrefs
import app.ui.HiltTestActivity
import app.ui.HiltTestApplication
import app.ui.RecordingNavigation
import dalnera.ContextHolder
import di.providers.CloudDatabaseProvider
import games.my.cloud.R
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.queue.CancelQueueService
import games.my.cloud.feature_game_open.queue.GameQueueFragment
import games.my.cloud.feature_game_open.queue.GameQueueViewModel
import games.my.cloud.feature_game_open.queue.GameQueueWorker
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

    private val paid = object : user.FakeUserRepository() {
        override suspend fun isPaidPlan() = true
    }

    /** Builds both queue workers as the app's component does. */
    private val factory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, name: String, parameters: WorkerParameters): ListenableWorker? =
            when (name) {
                GameQueueWorker::class.java.name -> GameQueueWorker(appContext, parameters).also {
                    it.gamesRepository = repository
                    it.contextHolder = ContextHolder(context)
                }
                GameReadyWorker::class.java.name -> GameReadyWorker(appContext, parameters).also {
                    it.gamesRepository = repository
                    it.contextHolder = ContextHolder(context)
                }
                else -> null
            }
    }

    @Before
    fun setUp() {
        database = CloudDatabaseProvider.provideCloudDatabase(context)
        repository = GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn("second"), QueuePrefs(context))
        val configuration = Configuration.Builder().setWorkerFactory(factory)
            .setDefaultProcessName(context.packageName).build()
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
        )
        // Eleven sessions on ten places: this player waits second in the queue.
        val other = GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn("player"), QueuePrefs(context))
        runBlocking { repeat(11) { other.getLauncherStartData(3) } }
    }

    @After
    fun close() = database.close()

    @Test
    fun queueScreenShowsThePlaceAndClosesWhenThePlayerCancelsFromTheNotification() {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        activity.viewModels = listOf(GameQueueViewModel(repository, paid))
        activity.inject = { (it as GameQueueFragment).navigation = navigation }
        val screen = GameQueueFragment().apply { arguments = bundleOf("gameId" to 30) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        awaitMain { screen.binding!!.placeValue.text.toString() == "2" }

        // The hole animation's end hands the queue on to the background work: the poll, then the ready notice.
        HoleAnimTarget(screen).onAnimationEnd(null)
        val work = WorkManager.getInstance(context)
        awaitMain { work.getWorkInfosForUniqueWork("QUEUE_GAME_WORK_NAME").get().size == 2 }

        val app = RuntimeEnvironment.getApplication() as HiltTestApplication
        app.injectService = { (it as CancelQueueService).gamesRepository = repository }
        Robolectric.buildService(CancelQueueService::class.java).create().get().onStartCommand(null, 0, 1)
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

        val url = work.getWorkInfoById(request.id).get().outputData.getString("playUrl")!!
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(2)
        assertEquals(context.getString(R.string.notification_ready_title), shadowOf(notification).contentTitle)
        val opened = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(PlayKeyCloudActivity::class.java.name, opened.component!!.className)
        assertEquals(url, opened.dataString)
    }
}
