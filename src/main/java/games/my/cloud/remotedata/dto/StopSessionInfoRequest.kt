/*
 * Holds end-of-session statistics as a JSON object. The keys are the snake_case strings in the
 * @Json annotations, not the Kotlin property names. Every field is required except platform, which
 * is "mac" when the caller omits it.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StopSessionInfoRequest(
    @Json(name = "avg_network_bitrate")
    val avgNetworkBitrate: Double,
    @Json(name = "bad_lost_percent")
    val badLostPercent: Int,
    @Json(name = "bad_perfomance_problem")
    val badPerformanceProblem: Int,
    @Json(name = "closed_by_user")
    val closedByUser: Int,
    @Json(name = "decode_time")
    val decodeTime: Long,
    @Json(name = "detect_slow_pc")
    val detectSlowPc: Int,
    @Json(name = "game_not_launched_after_launcher")
    val gameNotLaunchedAfterLauncher: Int,
    @Json(name = "launcher_id")
    val launcherId: Int,
    @Json(name = "lost_frames")
    val lostFrames: Double,
    @Json(name = "max_monitor_resolution")
    val maxMonitorResolution: String,
    @Json(name = "ping")
    val ping: Int,
    @Json(name = "session_id")
    val sessionId: Long,
    @Json(name = "time_session_length")
    val timeSessionLength: Long,
    @Json(name = "user_id")
    val user_id: Long,
    @Json(name = "wifi")
    val wifi: Int,
    @Json(name = "gamepad_presence")
    val gamepad_presence: Int,
    @Json(name = "platform")
    val platform: String = "mac"
)
