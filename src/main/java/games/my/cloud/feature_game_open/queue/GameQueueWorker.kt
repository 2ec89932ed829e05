/*
 * Polls the games repository in a WorkManager coroutine worker for the current queue position and
 * status, and publishes each result as progress. It keeps polling until the status is allowed, the
 * status is cancelled, or the work is stopped. While it waits, it runs as a foreground worker with
 * a low-importance notification showing the position. That notification opens the queue screen for
 * this game when tapped and has a cancel action aimed at CancelQueueService. A cancelled status
 * posts a separate high-importance notice and ends the work as a failure; an allowed status ends
 * it as a success carrying the game id.
 */
package games.my.cloud.feature_game_open.queue

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import games.my.cloud.R
import games.my.cloud.repositories.games.QueueStatus
import androidx.navigation.NavDeepLinkBuilder
import dalnera.ContextHolder
import kotlinx.coroutines.delay
import gamedata.GamesRepository
import javax.inject.Inject

class GameQueueWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context.applicationContext, parameters) {

    /**
     * Field-injected and lateinit, so injection must happen before doWork runs or the first access
     * throws.
     */
    @Inject
    lateinit var gamesRepository: GamesRepository

    @Inject
    lateinit var contextHolder: ContextHolder

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Read once, on first use; a missing "gameId" input gives 0, which is passed on unchanged in
     * the output data and the deep-link arguments.
     */
    private val gameId by lazy {
        inputData.getInt("gameId", 0)
    }

    /**
     * True from checkQueue means the queue allowed entry; false covers both a cancelled status and
     * a stopped worker.
     */
    override suspend fun doWork(): Result {
        return if (checkQueue()) {
            Result.success(workDataOf("gameId" to gameId))
        } else {
            Result.failure()
        }
    }

    @Suppress("NestedBlockDepth")
    private suspend fun checkQueue(): Boolean {
        // The wait between polls, in milliseconds.
        val delay = 100
        while (!isStopped) {
            // The fetch and setProgress share one runCatching, so if either throws, the whole poll
            // counts as failed. Progress exposes the position under "Queue" and the status enum
            // name under "QueueState".
            val queueDataOrFailure = runCatching {
                gamesRepository.getRepeatQueueData().also {
                    setProgress(
                        workDataOf(
                            "Queue" to it.number,
                            "QueueState" to it.status.name
                        )
                    )
                }
            }

            // This is a three-way result: true for allowed, false for cancelled, null to keep
            // polling. For example, any other status with number 5 shows "5" in the foreground
            // notification, yields null, and the loop continues.
            val hasSuccessResult = if (queueDataOrFailure.isSuccess) {
                val queueData = queueDataOrFailure.getOrThrow()

                // If setForeground or showCancelledNotification throws, getOrNull turns the
                // outcome into null, so polling continues instead of the work ending.
                runCatching {
                    when (queueData.status) {
                        QueueStatus.ALLOWED -> true
                        QueueStatus.CANCELLED -> {
                            showCancelledNotification()
                            false
                        }
                        else -> {
                            setForeground(createQueueNotification(queueData.number))
                            null
                        }
                    }
                }.getOrNull()
            } else {
                // failures are ignored; the queue is checked again after the delay
                null
            }

            // The wait comes before the return, so even an allowed or cancelled result is reported
            // one delay later.
            delay(delay.toLong())
            if (hasSuccessResult != null) {
                return hasSuccessResult
            }
        }
        // Reached only once isStopped is true, so a stopped worker reports failure.
        return false
    }

    private fun showCancelledNotification() {
        val notificationChannelId =
            applicationContext.getString(R.string.notification_channel_cancelled_id)
        val notificationTitle =
            applicationContext.getString(R.string.notification_cancelled_title)

        // Runs on every cancelled status; NotificationCompat still receives the channel id below,
        // which only matters from API 26.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val name = applicationContext.getString(R.string.notification_channel_cancelled_name)
            val descriptionText =
                applicationContext.getString(R.string.notification_channel_cancelled_description)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel =
                NotificationChannel(notificationChannelId, name, importance).apply {
                    description = descriptionText
                    setShowBadge(true)
                }

            notificationManager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(applicationContext, notificationChannelId)
            .setContentTitle(notificationTitle)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .build()

        // Uses id 11, unlike the foreground id 1, so the cancelled notice is posted as its own
        // notification.
        notificationManager.notify(11, notification)
    }

    /**
     * Rebuilt on every poll that is neither allowed nor cancelled, so the displayed position
     * follows the latest queue number.
     */
    private fun createQueueNotification(
        queue: Int,
    ): ForegroundInfo {
        val notificationChannelId =
            applicationContext.getString(R.string.notification_channel_queue_id)
        val notificationTitle =
            applicationContext.getString(R.string.notification_queue_title)
        val notificationCancel =
            applicationContext.getString(R.string.notification_queue_cancel)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val name = applicationContext.getString(R.string.notification_channel_queue_name)
            val descriptionText =
                applicationContext.getString(R.string.notification_channel_queue_description)
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(notificationChannelId, name, importance).apply {
                description = descriptionText
                setShowBadge(true)
            }

            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(applicationContext, CancelQueueService::class.java)
        // The fixed request code together with FLAG_UPDATE_CURRENT means every rebuild updates the
        // same PendingIntent instead of adding new ones.
        val pendingIntentCancel = PendingIntent.getService(
            applicationContext, CANCEL_QUEUE_REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(applicationContext, notificationChannelId)
            .setContentTitle(notificationTitle)
            .setContentText(queue.toString())
            .setContentIntent(
                NavDeepLinkBuilder(contextHolder.context)
                    .setGraph(R.xml.nav_graph)
                    .setDestination(R.id.gameQueueFragment)
                    .setArguments(bundleOf("gameId" to gameId))
                    .createPendingIntent()
            )
            .setOngoing(false)
            .addAction(android.R.drawable.ic_delete, notificationCancel, pendingIntentCancel)
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .build()

        // Foreground id 1 is reused on each poll, so every setForeground call updates the same
        // notification.
        return ForegroundInfo(1, notification)
    }

    companion object {
        const val CANCEL_QUEUE_REQUEST_CODE = 1
    }
}
