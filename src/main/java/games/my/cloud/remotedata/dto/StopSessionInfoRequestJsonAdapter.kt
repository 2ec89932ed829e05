/*
 * Converts StopSessionInfoRequest objects to and from JSON objects with snake_case keys, using
 * Moshi's streaming JsonReader and JsonWriter. fromJson matches each key against the options table
 * and reads the value through a shared adapter for its primitive type. It keeps results in local
 * nullable variables, then checks every required field once the object is closed and builds the
 * instance. platform is the one field the reader can do without: a bit mask records whether it was
 * seen, and that mask decides between calling the regular constructor directly and calling a
 * default-argument constructor found by reflection and cached in constructorRef. toJson writes all
 * seventeen fields back in a fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class StopSessionInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<StopSessionInfoRequest>() {
    /**
     * The position of each key fixes the index that selectName returns, from 0 for
     * avg_network_bitrate to 16 for platform. Each index must match its when branch in fromJson,
     * so inserting or reordering a key here means renumbering those branches. The spellings are
     * the exact wire keys, and toJson writes the same strings.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "avg_network_bitrate",
        "bad_lost_percent",
        "bad_perfomance_problem",
        "closed_by_user",
        "decode_time",
        "detect_slow_pc",
        "game_not_launched_after_launcher",
        "launcher_id",
        "lost_frames",
        "max_monitor_resolution",
        "ping",
        "session_id",
        "time_session_length",
        "user_id",
        "wifi",
        "gamepad_presence",
        "platform"
    )
    /**
     * Each primitive type gets one adapter, shared by every field of that type; this one reads and
     * writes both avg_network_bitrate and lost_frames.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        java.lang.Double.TYPE,
        emptySet(), "avgNetworkBitrate"
    )
    /**
     * Shared by all nine Int fields, from bad_lost_percent through gamepad_presence.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Integer.TYPE, emptySet(),
        "badLostPercent"
    )
    /**
     * Shared by the four Long fields: decode_time, session_id, time_session_length and user_id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        java.lang.Long.TYPE, emptySet(),
        "decodeTime"
    )
    /**
     * Shared by the two String fields, max_monitor_resolution and platform.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "maxMonitorResolution"
    )

    @Volatile
    private var constructorRef: Constructor<StopSessionInfoRequest>? = null
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "StopSessionInfoRequest" + ")"
    }

    /**
     * Reads one JSON object in a single pass, then builds the result after endObject. A key that
     * is present with JSON null fails inside the loop with unexpectedNull. A required key that
     * never appears fails afterwards with missingProperty. Unknown keys are ignored.
     */
    override fun fromJson(reader: JsonReader): StopSessionInfoRequest {
        // Read into a local once, so the null test and the use in the else branch see the same
        // value even if another thread stores the field in between.
        var constructor = constructorRef
        // Starts with all 32 bits set (-1 is 0xffffffff). Only the platform branch ever clears a
        // bit, bit 16, so when the loop ends, a set bit 16 means platform was not supplied.
        var localMask = -1

        // Fails unless the next token opens a JSON object.
        reader.beginObject()
        // Each local stays null until its key is read with a non-null value, so null after the
        // loop means the key was absent.
        var avgNetworkBitrate: Double? = null
        var badLostPercent: Int? = null
        var badPerfomanceProblem: Int? = null
        var closedByUser: Int? = null
        var decodeTimeLong: Long? = null
        var detectSlowPc: Int? = null
        var gameNotLaunchedAfterLauncher: Int? = null
        var launcherId: Int? = null
        var lostFrames: Double? = null
        var maxMonitorResolution: String? = null
        var pingInt: Int? = null
        var sessionId: Long? = null
        var timeSessionLength: Long? = null
        var userId: Long? = null
        var wifi: Int? = null
        var gamepadPresence: Int? = null
        var stringPlatform: String? = null
        // Keys may arrive in any order, and a repeated key is read again, with the later value
        // replacing the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key is consumed together with its whole value, nested
                    // objects or arrays included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null result means the key carried JSON null. It is rejected at once, and
                    // the error names both the Kotlin property and the JSON key, so a maintainer
                    // can tell which side is wrong.
                    val value__ = doubleAdapter.fromJson(reader)
                    if (value__ != null) {
                        avgNetworkBitrate = value__
                    } else {
                        throw Util.unexpectedNull(
                            "avgNetworkBitrate",
                            "avg_network_bitrate", reader
                        )
                    }
                }
                1 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        badLostPercent = value__
                    } else {
                        throw Util.unexpectedNull(
                            "badLostPercent",
                            "bad_lost_percent", reader
                        )
                    }
                }
                2 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        badPerfomanceProblem = value__
                    } else {
                        throw Util.unexpectedNull(
                            "badPerformanceProblem",
                            "bad_perfomance_problem", reader
                        )
                    }
                }
                3 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        closedByUser = value__
                    } else {
                        throw Util.unexpectedNull(
                            "closedByUser",
                            "closed_by_user", reader
                        )
                    }
                }
                4 -> {
                    val value__ = longAdapter.fromJson(reader)
                    if (value__ != null) {
                        decodeTimeLong = value__
                    } else {
                        throw Util.unexpectedNull("decodeTime", "decode_time", reader)
                    }
                }
                5 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        detectSlowPc = value__
                    } else {
                        throw Util.unexpectedNull(
                            "detectSlowPc",
                            "detect_slow_pc", reader
                        )
                    }
                }
                6 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        gameNotLaunchedAfterLauncher = value__
                    } else {
                        throw Util.unexpectedNull(
                            "gameNotLaunchedAfterLauncher",
                            "game_not_launched_after_launcher", reader
                        )
                    }
                }
                7 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        launcherId = value__
                    } else {
                        throw Util.unexpectedNull(
                            "launcherId",
                            "launcher_id", reader
                        )
                    }
                }
                8 -> {
                    val value__ = doubleAdapter.fromJson(reader)
                    if (value__ != null) {
                        lostFrames = value__
                    } else {
                        throw Util.unexpectedNull(
                            "lostFrames",
                            "lost_frames", reader
                        )
                    }
                }
                9 -> {
                    val value__ = stringAdapter.fromJson(reader)
                    if (value__ != null) {
                        maxMonitorResolution = value__
                    } else {
                        throw Util.unexpectedNull(
                            "maxMonitorResolution",
                            "max_monitor_resolution", reader
                        )
                    }
                }
                10 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        pingInt = value__
                    } else {
                        throw Util.unexpectedNull("ping", "ping", reader)
                    }
                }
                11 -> {
                    // session_id, time_session_length and user_id all share longAdapter, so a
                    // non-integer number in any of them fails the same way decode_time would.
                    val value__ = longAdapter.fromJson(reader)
                    if (value__ != null) {
                        sessionId = value__
                    } else {
                        throw Util.unexpectedNull(
                            "sessionId",
                            "session_id", reader
                        )
                    }
                }
                12 -> {
                    val value__ = longAdapter.fromJson(reader)
                    if (value__ != null) {
                        timeSessionLength = value__
                    } else {
                        throw Util.unexpectedNull(
                            "timeSessionLength",
                            "time_session_length", reader
                        )
                    }
                }
                13 -> {
                    val value__ = longAdapter.fromJson(reader)
                    if (value__ != null) {
                        userId = value__
                    } else {
                        throw Util.unexpectedNull(
                            "user_id",
                            "user_id", reader
                        )
                    }
                }
                14 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        wifi = value__
                    } else {
                        throw Util.unexpectedNull("wifi", "wifi", reader)
                    }
                }
                15 -> {
                    val value__ = intAdapter.fromJson(reader)
                    if (value__ != null) {
                        gamepadPresence = value__
                    } else {
                        throw Util.unexpectedNull(
                            "gamepad_presence",
                            "gamepad_presence",
                            reader
                        )
                    }
                }
                16 -> {
                    // platform is read like the other fields, but its absence is tolerated: unlike
                    // the others, it has a mask bit that lets the default constructor fill it in.
                    val value__ = stringAdapter.fromJson(reader)
                    if (value__ != null) {
                        stringPlatform = value__
                    } else {
                        throw Util.unexpectedNull(
                            "platform",
                            "platform", reader
                        )
                    }
                    // This line is reached only after a non-null platform has been stored, because
                    // a null value throws above and leaves the branch. Example: -1 and 0xfffeffff
                    // gives 0xfffeffff, which is exactly the value tested after the loop.
                    localMask = localMask and 0xfffeffff.toInt()
                }
            }
        }
        // Consumes the closing brace before any required-field check, so every key in the object
        // has had its chance to supply a value.
        reader.endObject()
        // The mask equals 0xfffeffff only when platform was read, since no other branch touches
        // it. In that case all seventeen values are at hand and the primary constructor is called
        // without reflection. Otherwise the else branch looks up the synthetic constructor, which
        // takes the seventeen values plus the mask and a marker argument, caches it and invokes
        // it. Bit 16 still being set there tells that constructor to use the declared default for
        // platform in place of the null passed in that slot.
        return if (localMask == 0xfffeffff.toInt()) {
            // Any other field still null throws missingProperty here, in argument order, so only
            // the first missing field in this list is reported. The cast of stringPlatform cannot
            // fail on this path, because bit 16 is cleared only after a non-null read.
            StopSessionInfoRequest(
                avgNetworkBitrate ?: throw Util.missingProperty(
                    "avgNetworkBitrate",
                    "avg_network_bitrate",
                    reader
                ),
                badLostPercent ?: throw Util.missingProperty(
                    "badLostPercent",
                    "bad_lost_percent",
                    reader
                ),
                badPerfomanceProblem ?: throw Util.missingProperty(
                    "badPerformanceProblem",
                    "bad_perfomance_problem",
                    reader
                ),
                closedByUser ?: throw Util.missingProperty(
                    "closedByUser",
                    "closed_by_user",
                    reader
                ),
                decodeTimeLong ?: throw Util.missingProperty(
                    "decodeTime",
                    "decode_time",
                    reader
                ),
                detectSlowPc ?: throw Util.missingProperty(
                    "detectSlowPc",
                    "detect_slow_pc",
                    reader
                ),
                gameNotLaunchedAfterLauncher ?: throw Util.missingProperty(
                    "gameNotLaunchedAfterLauncher",
                    "game_not_launched_after_launcher", reader
                ),
                launcherId ?: throw Util.missingProperty(
                    "launcherId",
                    "launcher_id",
                    reader
                ),
                lostFrames ?: throw Util.missingProperty(
                    "lostFrames",
                    "lost_frames",
                    reader
                ),
                maxMonitorResolution ?: throw Util.missingProperty(
                    "maxMonitorResolution",
                    "max_monitor_resolution", reader
                ),
                pingInt ?: throw Util.missingProperty(
                    "ping",
                    "ping",
                    reader
                ),
                sessionId ?: throw Util.missingProperty(
                    "sessionId",
                    "session_id",
                    reader
                ),
                timeSessionLength ?: throw Util.missingProperty(
                    "timeSessionLength",
                    "time_session_length",
                    reader
                ),
                userId ?: throw Util.missingProperty("user_id", "user_id", reader),
                wifi ?: throw Util.missingProperty("wifi", "wifi", reader),
                gamepadPresence ?: throw Util.missingProperty(
                    "gamepad_presence",
                    "gamepad_presence",
                    reader
                ),
                stringPlatform as String
            )
        } else {
            (constructor ?: StopSessionInfoRequest::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }).newInstance(
                avgNetworkBitrate ?: throw Util.missingProperty("avgNetworkBitrate", "avg_network_bitrate", reader),
                badLostPercent ?: throw Util.missingProperty("badLostPercent", "bad_lost_percent", reader),
                badPerfomanceProblem ?: throw Util.missingProperty("badPerformanceProblem", "bad_perfomance_problem", reader),
                closedByUser ?: throw Util.missingProperty("closedByUser", "closed_by_user", reader),
                decodeTimeLong ?: throw Util.missingProperty("decodeTime", "decode_time", reader),
                detectSlowPc ?: throw Util.missingProperty("detectSlowPc", "detect_slow_pc", reader),
                gameNotLaunchedAfterLauncher ?: throw Util.missingProperty(
                    "gameNotLaunchedAfterLauncher",
                    "game_not_launched_after_launcher",
                    reader
                ),
                launcherId ?: throw Util.missingProperty("launcherId", "launcher_id", reader),
                lostFrames ?: throw Util.missingProperty("lostFrames", "lost_frames", reader),
                maxMonitorResolution ?: throw Util.missingProperty(
                    "maxMonitorResolution",
                    "max_monitor_resolution",
                    reader
                ),
                pingInt ?: throw Util.missingProperty("ping", "ping", reader),
                sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
                timeSessionLength ?: throw Util.missingProperty(
                    "timeSessionLength",
                    "time_session_length",
                    reader
                ),
                userId ?: throw Util.missingProperty("user_id", "user_id", reader),
                wifi ?: throw Util.missingProperty("wifi", "wifi", reader),
                gamepadPresence ?: throw Util.missingProperty(
                    "gamepad_presence",
                    "gamepad_presence",
                    reader
                ),
                stringPlatform,
                localMask,
                null
            )
        }
    }

    /**
     * Emits one object with all seventeen keys, in the same order as options, each value going
     * through the shared adapter for its type. Output from this method can be read back by
     * fromJson with the same key spellings.
     */
    override fun toJson(writer: JsonWriter, value_: StopSessionInfoRequest?) {
        if (value_ == null) {
            // A null root value is refused. Callers that must write null wrap this adapter with
            // Moshi's nullSafe(), which handles null before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avg_network_bitrate")
        doubleAdapter.toJson(writer, value_.avgNetworkBitrate)
        writer.name("bad_lost_percent")
        intAdapter.toJson(writer, value_.badLostPercent)
        writer.name("bad_perfomance_problem")
        // The property badPerformanceProblem is written under the wire key bad_perfomance_problem,
        // the same string fromJson looks for at index 2.
        intAdapter.toJson(writer, value_.badPerformanceProblem)
        writer.name("closed_by_user")
        intAdapter.toJson(writer, value_.closedByUser)
        writer.name("decode_time")
        longAdapter.toJson(writer, value_.decodeTime)
        writer.name("detect_slow_pc")
        intAdapter.toJson(writer, value_.detectSlowPc)
        writer.name("game_not_launched_after_launcher")
        intAdapter.toJson(writer, value_.gameNotLaunchedAfterLauncher)
        writer.name("launcher_id")
        intAdapter.toJson(writer, value_.launcherId)
        writer.name("lost_frames")
        doubleAdapter.toJson(writer, value_.lostFrames)
        writer.name("max_monitor_resolution")
        stringAdapter.toJson(writer, value_.maxMonitorResolution)
        writer.name("ping")
        intAdapter.toJson(writer, value_.ping)
        writer.name("session_id")
        longAdapter.toJson(writer, value_.sessionId)
        writer.name("time_session_length")
        longAdapter.toJson(writer, value_.timeSessionLength)
        writer.name("user_id")
        // The property names user_id and gamepad_presence are used as they stand on the model.
        longAdapter.toJson(writer, value_.user_id)
        writer.name("wifi")
        intAdapter.toJson(writer, value_.wifi)
        writer.name("gamepad_presence")
        intAdapter.toJson(writer, value_.gamepad_presence)
        writer.name("platform")
        // platform is written last and closes the object; it is the value whose presence decides
        // which constructor path fromJson takes.
        stringAdapter.toJson(writer, value_.platform)
        writer.endObject()
    }
}
