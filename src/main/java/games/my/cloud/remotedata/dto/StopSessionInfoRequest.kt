package games.my.cloud.remotedata.dto

import typeutil.g_2
import typeutil.i_2

/**
 * Only platform has a default, so callers must pass every other field. Ids and durations are Long,
 * while flags and counts are Int.
 */
@i_2(generateAdapter = true)
data class StopSessionInfoRequest(
    @g_2(name = "avg_network_bitrate")
    val avgNetworkBitrate: Double,
    @g_2(name = "bad_lost_percent")
    val badLostPercent: Int,
    @g_2(name = "bad_perfomance_problem")
    val badPerformanceProblem: Int,
    @g_2(name = "closed_by_user")
    val closedByUser: Int,
    @g_2(name = "decode_time")
    val decodeTime: Long,
    @g_2(name = "detect_slow_pc")
    val detectSlowPc: Int,
    @g_2(name = "game_not_launched_after_launcher")
    val gameNotLaunchedAfterLauncher: Int,
    @g_2(name = "launcher_id")
    val launcherId: Int,
    @g_2(name = "lost_frames")
    val lostFrames: Double,
    @g_2(name = "max_monitor_resolution")
    val maxMonitorResolution: String,
    @g_2(name = "ping")
    val ping: Int,
    @g_2(name = "session_id")
    val sessionId: Long,
    @g_2(name = "time_session_length")
    val timeSessionLength: Long,
    @g_2(name = "user_id")
    val user_id: Long,
    @g_2(name = "wifi")
    val wifi: Int,
    @g_2(name = "gamepad_presence")
    val gamepad_presence: Int,
    @g_2(name = "platform")
    val platform: String = "mac"
)
