/*
 * Holds one game session's stats as read from JSON, with each snake_case key mapped to a property
 * by Moshi's generated adapter. Every property is non-nullable and has no default, so Moshi
 * rejects input that lacks any key or holds null for it. FeedbackRepositoryImpl.sendStopInfo
 * copies these values into the stop request and the game_session event.
 */
package games.my.cloud.repositories.feedback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameSessionFile(
    @Json(name = "session_id")
    val sessionId: Long,
    @Json(name = "user_id")
    val userId: Long,
    @Json(name = "time_session_length")
    val timeSessionLength: Long,
    @Json(name = "closed_by_user")
    val closedByUser: Int,
    @Json(name = "lost_frames")
    val lostFrames: Double,
    @Json(name = "ping")
    val ping: Int,
    @Json(name = "avg_network_bitrate")
    val avgNetworkBitrate: Double,
    @Json(name = "decode_time")
    val decodeTime: Long,
    @Json(name = "wifi")
    val wifi: Int,
    @Json(name = "bad_lost_percent")
    val badLostPercent: Int,
    @Json(name = "detect_slow_pc")
    val detectSlowPc: Int,
    @Json(name = "bad_perfomance_problem")
    val badPerfomanceProblem: Int,
    @Json(name = "launcher_id")
    val launcherId: Int,
    @Json(name = "game_not_launched_after_launcher")
    val gameNotLaunchedAfterLauncher: Int,
    @Json(name = "max_monitor_resolution")
    val maxMonitorResolution: String,
    @Json(name = "gamepad_presence")
    val gamepadPresence: Int,
    @Json(name = "errors")
    val errors: List<String>,
)
