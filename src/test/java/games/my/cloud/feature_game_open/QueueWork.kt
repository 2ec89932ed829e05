/*
 * Installs a WorkManager whose factory builds both queue workers with the given repository, and
 * starts the cancel service the way the notification does. startQueueWork replaces the
 * process-wide delegate, so a test must call it before WorkManager.getInstance. cancelQueue sets
 * the application's service hook before building the service, so the service receives the
 * repository when it is created.
 */
package games.my.cloud.feature_game_open

import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.ui.HiltTestApplication
import dalnera.ContextHolder
import games.my.cloud.feature_game_open.queue.CancelQueueService
import games.my.cloud.feature_game_open.queue.GameQueueWorker
import games.my.cloud.feature_game_open.queue.GameReadyWorker
import gamedata.GamesRepository
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The real WorkManager on an in-memory database, made afresh, building both queue workers over [repository] as the app's component does. */
fun startQueueWork(context: Context, repository: GamesRepository) {
    val factory = object : WorkerFactory() {
        // Any other worker name returns null, which leaves WorkManager to its default way of
        // creating workers.
        override fun createWorker(appContext: Context, name: String, parameters: WorkerParameters): ListenableWorker? =
            when (name) {
                GameQueueWorker::class.java.name -> GameQueueWorker(appContext, parameters).also {
                    // These fields are set right after construction, before WorkManager runs the
                    // worker.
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
    val configuration = Configuration.Builder().setWorkerFactory(factory).setDefaultProcessName(context.packageName).build()
    // Because of setDelegate, later WorkManager.getInstance calls return this instance with its
    // injecting factory.
    WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
}

/** Starts the queue's cancel service, as the queue notification's cancel action does, injected with [repository]. */
fun cancelQueue(repository: GamesRepository) {
    (RuntimeEnvironment.getApplication() as HiltTestApplication).injectService = { (it as CancelQueueService).gamesRepository = repository }
    // The service is started directly, with no intent and start id 1, as if the notification's
    // cancel action had fired.
    Robolectric.buildService(CancelQueueService::class.java).create().get().onStartCommand(null, 0, 1)
}
