/*
 * In a global coroutine, a started service clears the repository's game queue and then cancels the
 * unique queue work. It stops itself whether or not those steps succeed.
 */
package games.my.cloud.feature_game_open.queue

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.work.WorkManager
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger2
import gamedata.GamesRepository
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CancelQueueService : queueservice.HiltCancelQueueService() {
    @Inject
    lateinit var gamesRepository: GamesRepository
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        GlobalScope.launch {
            try {
                gamesRepository.clearQueue()
                // Runs only if clearQueue did not throw.
                WorkManager.getInstance(applicationContext).cancelUniqueWork("QUEUE_GAME_WORK_NAME")
            } catch (ex: Throwable) {
                Logger2.log(ex)
            } finally {
                // Placed in finally so the service stops even after a logged failure.
                stopSelf()
            }
        }
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
