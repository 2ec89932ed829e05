package games.my.cloud.feature_game_open

import app.ui.HiltTestApplication
import android.content.Context
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.storage.prefs.QueuePrefs
import dalnera.ContextHolder
import di.providers.CloudDatabaseProvider
import games.my.cloud.data.Backend
import games.my.cloud.data.awaitMain
import games.my.cloud.feature_game_open.queue.CancelQueueService
import games.my.cloud.feature_game_open.queue.GameQueueWorker
import games.my.cloud.localdata.db.CloudDatabase
import games.my.cloud.repositories.games.GamesRepositoryImpl
import games.my.cloud.repositories.games.QueueStatus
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
import org.robolectric.annotation.Config

/** The launch queue's background work on the real WorkManager, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class GameQueueWorkerTest {
    @get:Rule val backend = Backend()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var database: CloudDatabase
    private lateinit var repository: GamesRepositoryImpl
    private lateinit var workManager: WorkManager

    /** Builds the queue worker as the app's component does: its repository and context handed in. */
    private val factory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, name: String, parameters: WorkerParameters): ListenableWorker? =
            if (name == GameQueueWorker::class.java.name) {
                GameQueueWorker(appContext, parameters).also {
                    it.gamesRepository = repository
                    it.contextHolder = ContextHolder(context)
                }
            } else null
    }

    @Before
    fun setUp() {
        database = CloudDatabaseProvider.provideCloudDatabase(context)
        repository = GamesRepositoryImpl(backend.api, database.gamesDao(), backend.signIn("player"), QueuePrefs(context))
        // The real WorkManager on an in-memory database, made afresh for each test.
        val configuration = Configuration.Builder().setWorkerFactory(factory)
            .setDefaultProcessName(context.packageName).build()
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
        )
        workManager = WorkManager.getInstance(context)
        // Eleven sessions on ten places: the next launch waits second in the queue.
        runBlocking {
            repeat(11) { repository.getLauncherStartData(3) }
            assertEquals(QueueStatus.DENIED, repository.getInitQueueData(30).status)
        }
    }

    @After
    fun close() = database.close()

    private fun enqueue(): OneTimeWorkRequest {
        val request = OneTimeWorkRequest.Builder(GameQueueWorker::class.java)
            .setInputData(workDataOf("gameId" to 30)).build()
        workManager.beginUniqueWork("QUEUE_GAME_WORK_NAME", ExistingWorkPolicy.REPLACE, request).enqueue()
        return request
    }

    @Test
    fun queueWorkerPollsUntilTheGameIsAllowedReportingItsPlaceAsProgress() {
        val request = enqueue()
        val progress = mutableListOf<Pair<String?, Int>>()
        var info: WorkInfo? = null
        workManager.getWorkInfoByIdLiveData(request.id).observeForever {
            info = it
            it.progress.getString("QueueState")?.let { state -> progress += state to it.progress.getInt("Queue", -1) }
        }
        awaitMain { info?.state?.isFinished == true }

        assertEquals(WorkInfo.State.SUCCEEDED, info!!.state)
        assertEquals(30, info!!.outputData.getInt("gameId", 0))
        assertEquals(listOf("DENIED" to 1, "ALLOWED" to 0), progress.distinct())
        assertEquals(2, backend.server.served("checkQueue"))
    }

    @Test
    fun cancelServiceLeavesTheQueueAndStopsItsWork() {
        val request = enqueue()
        awaitMain { workManager.getWorkInfoById(request.id).get().progress.getString("QueueState") != null }

        val app = RuntimeEnvironment.getApplication() as HiltTestApplication
        app.injectService = { (it as CancelQueueService).gamesRepository = repository }
        val service = Robolectric.buildService(CancelQueueService::class.java).create().get()
        service.onStartCommand(null, 0, 1)

        awaitMain { workManager.getWorkInfoById(request.id).get().state.isFinished }
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(request.id).get().state)
        assertEquals(QueueStatus.CANCELLED, runBlocking { repository.getRepeatQueueData() }.status)
    }
}
