/*
 * Runs as a WorkManager coroutine job that turns a game id from its input data into a launch URL
 * through the games repository. It then posts a high-importance notification whose tap opens the
 * player activity on that URL, and returns the URL as output data. Both lateinit fields must be
 * assigned before doWork runs. Because they are first read inside the try block, a missing
 * assignment ends the work as a failure rather than a crash.
 */
package games.my.cloud.feature_game_open.queue

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import games.my.cloud.R
import games.my.cloud.feature_player.PlayKeyCloudActivity
import games.my.cloud.dalnera.RootActivity
import games.my.cloud.repositories.games.GamesRepositoryImpl
import dalnera.ContextHolder
import gamedata.GamesRepository

class GameReadyWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context.applicationContext, parameters) {

    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    lateinit var gamesRepository: GamesRepository
    lateinit var contextHolder: ContextHolder

    /**
     * Read on first access. It falls back to 0 when the input data has no "gameId" entry.
     */
    private val gameId by lazy { inputData.getInt("gameId", 0) }

    override suspend fun doWork(): Result {
        try {
            // The cast requires the concrete GamesRepositoryImpl. Any other implementation throws
            // here, and the catch below turns that into a failure.
            val playUrl = (gamesRepository as GamesRepositoryImpl).getLauncherStartData(gameId)
            showReadyNotification(playUrl)
            return Result.success(
                workDataOf("playUrl" to playUrl)
            )
        } catch (t: Throwable) {
            // Any throwable, whether from the repository or from building the notification, gives
            // a plain failure with no output data and no retry.
            return Result.failure()
        }
    }

    private fun showReadyNotification(playUrl: String) {
        val channelId: String = applicationContext.getString(R.string.notification_channel_ready_id)
        val title: String =
            applicationContext.getString(R.string.notification_ready_title)

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not change its importance, so the settings below apply only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: String =
                applicationContext.getString(R.string.notification_channel_ready_name)
            val description: String =
                applicationContext.getString(R.string.notification_channel_ready_description)
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            channel.description = description
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(applicationContext, channelId)
        builder.setContentTitle(title)

        // The activity intents and the back stack are built from the context of the
        // ContextHolder, not from applicationContext.
        val context = contextHolder.context
        val intentPlay = Intent(context, PlayKeyCloudActivity::class.java)
        intentPlay.setData(Uri.parse(playUrl))

        val taskRoot = Intent(context, RootActivity::class.java)

        // The built stack is RootActivity's declared parents, then RootActivity, then the player.
        // Pressing back from the player therefore lands on RootActivity. Request code 0 with
        // FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent, and the latest URL
        // replaces the earlier one.
        val pendingIntent = TaskStackBuilder.create(context)
            .addParentStack(RootActivity::class.java)
            .addNextIntent(taskRoot)
            .addNextIntent(intentPlay)
            .getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        builder.setContentIntent(pendingIntent)

        builder.setAutoCancel(true)
        builder.setSmallIcon(R.mipmap.ic_launcher_foreground)
        val notification = builder.build()

        // The id is fixed, so each new ready notification replaces the one already shown instead
        // of stacking.
        notificationManager.notify(2, notification)
    }
}
