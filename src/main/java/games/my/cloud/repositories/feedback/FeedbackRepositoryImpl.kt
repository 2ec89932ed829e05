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
        // Null and empty reasons are both sent as a null comment.
        val comment = reason.takeUnless { it.isNullOrEmpty() }
        // The server gets twice the given rating, so 4 becomes 8. The tracked event carries the
        // same doubled value.
        val requestStars = rating * 2
        cloudApi.sendFeedback(
            userId,
            FeedbackSendRequest(
                sessionId = sessionId,
                rating = requestStars,
                tagIds = tags.map { it.toString() },
                comment = comment
            )
        )
        // Tracked only after sendFeedback returns. If the request throws, no event is recorded.
        CustomEvent("feedback_nps").apply {
            customInt2 = requestStars
            // Null when the session id is not a number or does not fit in an Int.
            customInt3 = sessionId.toIntOrNull()
            // Whole seconds since the epoch as text, so 12_345 ms gives "12".
            customString1 = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString()
            customString2 = comment
        }.also {
            MRGSTracker.trackEvent(it)
        }
    }

    suspend fun sendStopInfo(file: GameSessionFile): RepoGameStopInfo =
        withContext(Dispatchers.IO) {
            val userId = authRepository.getUserId()
            cloudApi.sendStopInfo(
                userId,
                file.session_id,
                StopSessionInfoRequest(
                    file.avg_network_bitrate,
                    file.bad_lost_percent,
                    file.bad_perfomance_problem,
                    file.closed_by_user,
                    file.decode_time,
                    file.detect_slow_pc,
                    file.game_not_launched_after_launcher,
                    file.launcher_id,
                    file.lost_frames,
                    file.max_monitor_resolution,
                    file.ping,
                    file.session_id,
                    file.time_session_length,
                    file.user_id,
                    file.wifi,
                    file.gamepad_presence
                )
            ).let {
                // Built from both the server response and the local file. It is tracked only after
                // the request succeeds.
                CustomEvent("game_session").apply {
                    customString1 = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                        .toString()
                    customString2 = it.country
                    customString3 = it.sessionEndStatus
                    customInt1 = it.timeSessionLength
                    customInt2 = file.session_id.toInt() // session_id
                    customInt3 = it.timeToStart?.toInt()
                    customInt4 = file.launcher_id // launcher_id
                    customInt6 = file.wifi
                    customInt7 = file.gamepad_presence
                    // Null when the resolution text is not a whole number.
                    customInt8 = file.max_monitor_resolution.toIntOrNull()
                    customFloat1 = file.lost_frames.toFloat()
                    customFloat2 = file.avg_network_bitrate.toFloat()
                }.also {
                    MRGSTracker.trackEvent(it)
                }
                // Null response fields fall back to 0, 0.0, false or "". The last value comes from
                // the local file, not the response.
                RepoGameStopInfo(
                    it.id,
                    it.timeSessionLength ?: 0,
                    it.timeToStart ?: 0,
                    it.avgNetworkBitrate ?: 0.0,
                    it.lostFramesPercentage ?: 0.0,
                    it.detectSlowPc ?: false,
                    it.gamepadPresence ?: false,
                    it.maxMonitorResolution ?: "",
                    it.sessionEndStatus ?: "",
                    file.time_session_length
                )
            }
        }

}
