/*
 * Converts StopSessionInfoResponse to and from JSON with Moshi's streaming API. fromJson walks the
 * object once, matches keys against options and stores each value in a local variable. Only pk_id
 * must be present and non-null; every other key may be missing or null and then leaves its
 * property null. Six delegate adapters cover the value types and are reused by every field of the
 * same type. toJson writes all fourteen keys in the same order as options.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class StopSessionInfoResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<StopSessionInfoResponse>() {
    /**
     * Index order must match the when branches in fromJson. pk_id is index 0 and the only key
     * whose absence or null value fails parsing.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pk_id",
        "ping",
        "decode_time",
        "lost_frames",
        "avg_network_bitrate",
        "platform",
        "wifi",
        "gamepad_presence",
        "max_monitor_resolution",
        "video_adapter_name",
        "time_session_length",
        "time_to_start",
        "country",
        "session_end_status"
    )
    /**
     * Used only for pk_id; the other String fields go through platformAdapter, which is typed as
     * nullable.
     */
    private val sessionIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sessionId"
    )
    /**
     * Requests the boxed Integer type (javaObjectType) so a nullable Int? can be produced. Also
     * reused for time_session_length.
     */
    private val pingAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "ping"
    )
    /**
     * Boxed Long adapter, reused for time_to_start.
     */
    private val decodeTimeAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "decodeTime"
    )
    /**
     * Boxed Double adapter, also used for avg_network_bitrate.
     */
    private val lostFramesAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "lostFrames"
    )
    /**
     * Nullable String adapter shared by platform, max_monitor_resolution, video_adapter_name,
     * country and session_end_status.
     */
    private val platformAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "platform"
    )
    /**
     * Boxed Boolean adapter shared by wifi and gamepad_presence, so those keys are read as JSON
     * booleans or null rather than numbers.
     */
    private val wifiAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "wifi"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "StopSessionInfoResponse" + ")"
    }

    /**
     * Collects values in one pass and builds the result after the object closes. Only a missing or
     * null pk_id throws; an absent optional key and an explicit JSON null both end up as a null
     * property.
     */
    override fun fromJson(reader: JsonReader): StopSessionInfoResponse {
        reader.beginObject()
        var sessionId: String? = null
        var ping: Int? = null
        var decodeTime: Long? = null
        var lostFrames: Double? = null
        var avgNetworkBitrate: Double? = null
        var platform: String? = null
        var wifi: Boolean? = null
        var gamepadPresence: Boolean? = null
        var maxMonitorResolution: String? = null
        var videoAdapterName: String? = null
        var timeSessionLength: Int? = null
        var timeToStart: Long? = null
        var country: String? = null
        var sessionEndStatus: String? = null
        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, so extra fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for pk_id fails immediately, naming property sessionId
                    // and key pk_id.
                    sessionId = sessionIdAdapter.fromJson(reader)
                    if (sessionId == null) {
                        throw Util.unexpectedNull("sessionId", "pk_id", reader)
                    }
                }
                1 -> {
                    // No null check here: JSON null stores null, exactly as an absent key would.
                    ping = pingAdapter.fromJson(reader)
                }
                2 -> {
                    decodeTime = decodeTimeAdapter.fromJson(reader)
                }
                3 -> {
                    lostFrames = lostFramesAdapter.fromJson(reader)
                }
                4 -> {
                    // avg_network_bitrate reuses the Double adapter declared under the lostFrames
                    // name, since both are Double?.
                    avgNetworkBitrate = lostFramesAdapter.fromJson(reader)
                }
                5 -> {
                    platform = platformAdapter.fromJson(reader)
                }
                6 -> {
                    wifi = wifiAdapter.fromJson(reader)
                }
                7 -> {
                    gamepadPresence = wifiAdapter.fromJson(reader)
                }
                8 -> {
                    maxMonitorResolution = platformAdapter.fromJson(reader)
                }
                9 -> {
                    videoAdapterName = platformAdapter.fromJson(reader)
                }
                10 -> {
                    // time_session_length is read as Int? through the ping adapter.
                    timeSessionLength = pingAdapter.fromJson(reader)
                }
                11 -> {
                    timeToStart = decodeTimeAdapter.fromJson(reader)
                }
                12 -> {
                    country = platformAdapter.fromJson(reader)
                }
                13 -> {
                    sessionEndStatus = platformAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Only sessionId can throw here, via missingProperty when pk_id never appeared; every
        // other value is passed through as read, null included.
        return StopSessionInfoResponse(
            sessionId
                ?: throw Util.missingProperty("sessionId", "pk_id", reader),
            ping,
            decodeTime,
            lostFrames,
            avgNetworkBitrate,
            platform,
            wifi,
            gamepadPresence,
            maxMonitorResolution,
            videoAdapterName,
            timeSessionLength,
            timeToStart,
            country,
            sessionEndStatus
        )
    }

    /**
     * Writes all fourteen keys in options order, handing each value, null included, to its
     * adapter. A null root value is refused and needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: StopSessionInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pk_id")
        sessionIdAdapter.toJson(writer, value_.sessionId)
        writer.name("ping")
        pingAdapter.toJson(writer, value_.ping)
        writer.name("decode_time")
        decodeTimeAdapter.toJson(writer, value_.decodeTime)
        writer.name("lost_frames")
        lostFramesAdapter.toJson(writer, value_.lostFrames)
        writer.name("avg_network_bitrate")
        lostFramesAdapter.toJson(writer, value_.avgNetworkBitrate)
        writer.name("platform")
        platformAdapter.toJson(writer, value_.platform)
        writer.name("wifi")
        wifiAdapter.toJson(writer, value_.wifi)
        writer.name("gamepad_presence")
        wifiAdapter.toJson(writer, value_.gamepadPresence)
        writer.name("max_monitor_resolution")
        platformAdapter.toJson(writer, value_.maxMonitorResolution)
        writer.name("video_adapter_name")
        platformAdapter.toJson(writer, value_.videoAdapterName)
        writer.name("time_session_length")
        pingAdapter.toJson(writer, value_.timeSessionLength)
        writer.name("time_to_start")
        decodeTimeAdapter.toJson(writer, value_.timeToStart)
        writer.name("country")
        platformAdapter.toJson(writer, value_.country)
        writer.name("session_end_status")
        platformAdapter.toJson(writer, value_.sessionEndStatus)
        writer.endObject()
    }
}
