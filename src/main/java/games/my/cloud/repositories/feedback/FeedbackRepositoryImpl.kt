/*
 * Sends feedback and end-of-session data for the current user to the cloud API on the IO
 * dispatcher, and records each submission as an MRGS analytics event. Each call first reads the
 * user id from the auth repository and then makes the network request. Only after the request
 * returns does it build and track the event, so a failing request throws before anything is
 * tracked. sendStopInfo also turns the server reply into a RepoGameStopInfo and fills in defaults
 * for absent values.
 */
package games.my.cloud.repositories.feedback

import api.CloudApi
import app.auth.di.AuthRepository
import feedback.FeedbackRepository
import feedback.FeedbackTag
import games.my.cloud.remotedata.dto.FeedbackSendRequest
import games.my.cloud.remotedata.dto.StopSessionInfoRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.mrgservice.tracker.MRGSTracker
import app.tracker.CustomEvent
import java.util.concurrent.TimeUnit

class FeedbackRepositoryImpl(
    private val authRepository: AuthRepository,
    private val cloudApi: CloudApi,
) : FeedbackRepository {

    override suspend fun getFeedbackTags(): List<FeedbackTag> = withContext(Dispatchers.IO) {
        val userId = authRepository.getUserId()
        cloudApi.getFeedbackTags(userId).map {
            FeedbackTag(it.id, it.name, it.description)
        }
    }

    override suspend fun sendFeedback(
        sessionId: String,
        rating: Int,
        tags: List<Int>,
        reason: String?
    ): Unit = withContext(Dispatchers.IO) {
        val userId = authRepository.getUserId()
        // A null or empty reason becomes null, so a blank comment is sent as no text.
        val comment = reason.takeUnless { it.isNullOrEmpty() }
        // The API takes a doubled scale: a rating of 4 is sent as 8, and the event gets the same
        // value.
        val requestStars = rating * 2
        cloudApi.sendFeedback(
            userId,
            FeedbackSendRequest(
                gameSession = sessionId,
                rating = requestStars,
                tags = tags.map { it.toString() },
                text = comment
            )
        )
        CustomEvent("feedback_nps").apply {
            customInt2 = requestStars
            // A session id that is not a plain integer gives null rather than throwing.
            customInt3 = sessionId.toIntOrNull()
            // Current time in whole seconds as text; for example, 12,345 ms gives "12".
            customString1 = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString()
            customString2 = comment
        }.also {
            MRGSTracker.trackEvent(it)
        }
    }

    override suspend fun sendStopInfo(file: GameSessionFile): RepoGameStopInfo =
        withContext(Dispatchers.IO) {
            val userId = authRepository.getUserId()
            cloudApi.sendStopInfo(
                userId,
                file.sessionId,
                StopSessionInfoRequest(
                    file.avgNetworkBitrate,
                    file.badLostPercent,
                    file.badPerfomanceProblem,
                    file.closedByUser,
                    file.decodeTime,
                    file.detectSlowPc,
                    file.gameNotLaunchedAfterLauncher,
                    file.launcherId,
                    file.lostFrames,
                    file.maxMonitorResolution,
                    file.ping,
                    file.sessionId,
                    file.timeSessionLength,
                    file.userId,
                    file.wifi,
                    file.gamepadPresence
                )
            ).let {
                CustomEvent("game_session").apply {
                    customString1 = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                        .toString()
                    customString2 = it.country
                    customString3 = it.sessionEndStatus
                    customInt1 = it.timeSessionLength
                    // The Long is narrowed to Int, so an id beyond the Int range keeps only its
                    // low 32 bits.
                    customInt2 = file.sessionId.toInt() // session_id
                    customInt3 = it.timeToStart?.toInt()
                    customInt4 = file.launcherId // launcher_id
                    customInt6 = file.wifi
                    customInt7 = file.gamepadPresence
                    // A resolution that is not a plain integer, such as one written with an x
                    // between the dimensions, is tracked as null.
                    customInt8 = file.maxMonitorResolution.toIntOrNull()
                    customFloat1 = file.lostFrames.toFloat()
                    customFloat2 = file.avgNetworkBitrate.toFloat()
                }.also {
                    MRGSTracker.trackEvent(it)
                }
                // Missing reply fields fall back to 0, 0.0, false or empty text, while the session
                // length comes from the local file and not from the reply.
                RepoGameStopInfo(
                    it.sessionId,
                    it.ping ?: 0,
                    it.decodeTime ?: 0,
                    it.lostFrames ?: 0.0,
                    it.avgNetworkBitrate ?: 0.0,
                    it.wifi ?: false,
                    it.gamepadPresence ?: false,
                    it.maxMonitorResolution ?: "",
                    it.videoAdapterName ?: "",
                    file.timeSessionLength
                )
            }
        }

}
