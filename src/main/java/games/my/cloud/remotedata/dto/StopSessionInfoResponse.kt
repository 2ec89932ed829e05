package games.my.cloud.remotedata.dto

import typeutil.g_2
import typeutil.i_2

/**
 * Only sessionId is required. Every other property is nullable, so a missing or null key leaves it
 * null. The wire names here must match the options list in StopSessionInfoResponseJsonAdapter.
 */
@i_2(generateAdapter = true)
data class StopSessionInfoResponse(
    @g_2(name = "pk_id")
    val sessionId: String,

    @g_2(name = "ping")
    val ping: Int?,

    @g_2(name = "decode_time")
    val decodeTime: Long?,

    @g_2(name = "lost_frames")
    val lostFrames: Double?,

    @g_2(name = "avg_network_bitrate")
    val avgNetworkBitrate: Double?,

    @g_2(name = "platform")
    val platform: String?,

    @g_2(name = "wifi")
    val wifi: Boolean?,

    @g_2(name = "gamepad_presence")
    val gamepadPresence: Boolean?,

    @g_2(name = "max_monitor_resolution")
    val maxMonitorResolution: String?,

    @g_2(name = "video_adapter_name")
    val videoAdapterName: String?
)
