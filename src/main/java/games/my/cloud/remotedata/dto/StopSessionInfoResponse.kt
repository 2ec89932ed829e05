/*
 * Holds fourteen values parsed from a JSON object, each property bound to a snake_case key through
 * @Json. Only sessionId, taken from pk_id, is non-null; every other property may be null.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true marks the class for Moshi code generation of a JsonAdapter, used instead
 * of reflection.
 */
@JsonClass(generateAdapter = true)
data class StopSessionInfoResponse(
    @Json(name = "pk_id")
    val sessionId: String,

    @Json(name = "ping")
    val ping: Int?,

    @Json(name = "decode_time")
    val decodeTime: Long?,

    @Json(name = "lost_frames")
    val lostFrames: Double?,

    @Json(name = "avg_network_bitrate")
    val avgNetworkBitrate: Double?,

    @Json(name = "platform")
    val platform: String?,

    @Json(name = "wifi")
    val wifi: Boolean?,

    @Json(name = "gamepad_presence")
    val gamepadPresence: Boolean?,

    @Json(name = "max_monitor_resolution")
    val maxMonitorResolution: String?,

    @Json(name = "video_adapter_name")
    val videoAdapterName: String?,
    @Json(name = "time_session_length")
    val timeSessionLength: Int?,
    @Json(name = "time_to_start")
    val timeToStart: Long?,
    @Json(name = "country")
    val country: String?,
    @Json(name = "session_end_status")
    val sessionEndStatus: String?
)
