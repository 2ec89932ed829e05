package games.my.cloud.repositories.feedback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter, and every JSON name matches its property. All fields are
 * non-nullable and have no defaults, so a missing or null key fails parsing instead of yielding a
 * default.
 */
@JsonClass(generateAdapter = true)
data class GameSessionFile(
    @Json(name = "session_id")
    val session_id: Long,
    @Json(name = "user_id")
    val user_id: Long,
    @Json(name = "time_session_length")
    val time_session_length: Long,
    @Json(name = "closed_by_user")
    val closed_by_user: Int,
    @Json(name = "lost_frames")
    val lost_frames: Double,
    @Json(name = "ping")
    val ping: Int,
    @Json(name = "avg_network_bitrate")
    val avg_network_bitrate: Double,
    @Json(name = "decode_time")
    val decode_time: Long,
    @Json(name = "wifi")
    val wifi: Int,
    @Json(name = "bad_lost_percent")
    val bad_lost_percent: Int,
    @Json(name = "detect_slow_pc")
    val detect_slow_pc: Int,
    @Json(name = "bad_perfomance_problem")
    val bad_perfomance_problem: Int,
    @Json(name = "launcher_id")
    val launcher_id: Int,
    @Json(name = "game_not_launched_after_launcher")
    val game_not_launched_after_launcher: Int,
    @Json(name = "max_monitor_resolution")
    val max_monitor_resolution: String,
    @Json(name = "gamepad_presence")
    val gamepad_presence: Int,
    @Json(name = "errors")
    val errors: List<String>,
)
