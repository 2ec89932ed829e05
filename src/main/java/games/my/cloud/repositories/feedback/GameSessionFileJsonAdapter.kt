/*
 * Converts GameSessionFile objects to and from a flat JSON object with seventeen snake_case keys,
 * using Moshi. The constructor gets one delegate adapter per value type from the given Moshi
 * instance, and both fromJson and toJson send every field through those shared delegates. Reading
 * fills nullable locals while it scans keys in any order. It builds the object only after the
 * whole JSON object is consumed, so every key is required and none may be null. Writing emits all
 * seventeen keys in a fixed order.
 */
package games.my.cloud.repositories.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import typeutil.GenericTypes
import com.squareup.moshi.JsonWriter

class GameSessionFileJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GameSessionFile>() {
  /**
   * The position of a key in this list is the index selectName returns, so the when branches in
   * fromJson depend on this exact order. Inserting a key in the middle would shift every later
   * branch: for example, a new key at index 5 would move ping to index 6, and its value would land
   * in avgNetworkBitrate.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session_id", "user_id",
      "time_session_length", "closed_by_user", "lost_frames", "ping", "avg_network_bitrate",
      "decode_time", "wifi", "bad_lost_percent", "detect_slow_pc", "bad_perfomance_problem",
      "launcher_id", "game_not_launched_after_launcher", "max_monitor_resolution",
      "gamepad_presence", "errors")

  /**
   * Shared by every Long field, including user_id, time_session_length and decode_time; the
   * trailing name is only the first property that requested it.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "session_id")

  /**
   * Shared by all nine Int fields, not just closed_by_user.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "closed_by_user")

  /**
   * Serves both lost_frames and avg_network_bitrate.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "lost_frames")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "max_monitor_resolution")

  /**
   * Only errors uses this adapter; its type is List parameterized by String, so each array element
   * is decoded as a string.
   */
  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(GenericTypes.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "errors")

  override fun toString(): String = "GeneratedJsonAdapter(GameSessionFile)"

  override fun fromJson(reader: JsonReader): GameSessionFile {
    // Every local starts as null so that, after the loop, null means the key never appeared; the
    // checks at the constructor call turn that into a missing-property error.
    var sessionId: Long? = null
    var userId: Long? = null
    var timeSessionLength: Long? = null
    var closedByUser: Int? = null
    var lostFrames: Double? = null
    var ping: Int? = null
    var avgNetworkBitrate: Double? = null
    var decodeTime: Long? = null
    var wifi: Int? = null
    var badLostPercent: Int? = null
    var detectSlowPc: Int? = null
    var badPerfomanceProblem: Int? = null
    var launcherId: Int? = null
    var gameNotLaunchedAfterLauncher: Int? = null
    var maxMonitorResolution: String? = null
    var gamepadPresence: Int? = null
    var errors: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against options and returns its index, or -1 when the key
      // is not listed. A key that appears twice is simply assigned again, so the last occurrence
      // wins.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here at once rather than treated as absent, because
        // every field is required.
        0 -> sessionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("session_id",
            "session_id", reader)
        1 -> userId =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_id", "user_id", reader)
        2 -> timeSessionLength = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("time_session_length", "time_session_length", reader)
        3 -> closedByUser =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("closed_by_user",
                "closed_by_user", reader)
        4 -> lostFrames =
            doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lost_frames", "lost_frames",
                reader)
        5 -> ping =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ping", "ping", reader)
        6 -> avgNetworkBitrate =
            doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avg_network_bitrate",
                "avg_network_bitrate", reader)
        7 -> decodeTime =
            longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("decode_time", "decode_time",
                reader)
        8 -> wifi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wifi", "wifi", reader)
        9 -> badLostPercent =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bad_lost_percent",
                "bad_lost_percent", reader)
        10 -> detectSlowPc =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detect_slow_pc",
                "detect_slow_pc", reader)
        11 -> badPerfomanceProblem =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bad_perfomance_problem",
                "bad_perfomance_problem", reader)
        12 -> launcherId =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("launcher_id", "launcher_id",
                reader)
        13 -> gameNotLaunchedAfterLauncher = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("game_not_launched_after_launcher", "game_not_launched_after_launcher",
                reader)
        14 -> maxMonitorResolution = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("max_monitor_resolution", "max_monitor_resolution", reader)
        15 -> gamepadPresence =
            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gamepad_presence",
                "gamepad_presence", reader)
        16 -> errors =
            stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errors", "errors",
                reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // After a -1 result, skipName consumes only the unmatched key, so the value must be
          // skipped as well; otherwise the next loop pass would read that value where a name is
          // expected.
          reader.skipValue()
        }
      }
    }
    // The object is fully consumed before any required-key check, so a missing key is detected
    // only here, after all present keys have been read.
    reader.endObject()
    // The checks run in constructor-argument order and the first absent key throws; for example,
    // JSON holding only session_id fails on user_id.
    return GameSessionFile(
        sessionId = sessionId ?: throw Util.missingProperty("session_id", "session_id", reader),
        userId = userId ?: throw Util.missingProperty("user_id", "user_id", reader),
        timeSessionLength = timeSessionLength ?: throw
            Util.missingProperty("time_session_length", "time_session_length", reader),
        closedByUser = closedByUser ?: throw Util.missingProperty("closed_by_user", "closed_by_user",
            reader),
        lostFrames = lostFrames ?: throw Util.missingProperty("lost_frames", "lost_frames", reader),
        ping = ping ?: throw Util.missingProperty("ping", "ping", reader),
        avgNetworkBitrate = avgNetworkBitrate ?: throw
            Util.missingProperty("avg_network_bitrate", "avg_network_bitrate", reader),
        decodeTime = decodeTime ?: throw Util.missingProperty("decode_time", "decode_time", reader),
        wifi = wifi ?: throw Util.missingProperty("wifi", "wifi", reader),
        badLostPercent = badLostPercent ?: throw
            Util.missingProperty("bad_lost_percent", "bad_lost_percent", reader),
        detectSlowPc = detectSlowPc ?: throw Util.missingProperty("detect_slow_pc",
            "detect_slow_pc", reader),
        badPerfomanceProblem = badPerfomanceProblem ?: throw
            Util.missingProperty("bad_perfomance_problem", "bad_perfomance_problem", reader),
        launcherId = launcherId ?: throw Util.missingProperty("launcher_id", "launcher_id", reader),
        gameNotLaunchedAfterLauncher = gameNotLaunchedAfterLauncher ?: throw
            Util.missingProperty("game_not_launched_after_launcher", "game_not_launched_after_launcher",
                reader),
        maxMonitorResolution = maxMonitorResolution ?: throw
            Util.missingProperty("max_monitor_resolution", "max_monitor_resolution", reader),
        gamepadPresence = gamepadPresence ?: throw Util.missingProperty("gamepad_presence",
            "gamepad_presence", reader),
        errors = errors ?: throw Util.missingProperty("errors", "errors", reader)
    )
  }

  /**
   * value is nullable only to match the JsonAdapter signature; null is refused here, and
   * nullSafe() is the wrapper that handles it.
   */
  override fun toJson(writer: JsonWriter, value: GameSessionFile?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, with one name call before each value;
    // fromJson accepts the keys in any order, so it does not depend on this order.
    writer.beginObject()
    writer.name("session_id")
    longAdapter.toJson(writer, value.sessionId)
    writer.name("user_id")
    longAdapter.toJson(writer, value.userId)
    writer.name("time_session_length")
    longAdapter.toJson(writer, value.timeSessionLength)
    writer.name("closed_by_user")
    intAdapter.toJson(writer, value.closedByUser)
    writer.name("lost_frames")
    doubleAdapter.toJson(writer, value.lostFrames)
    writer.name("ping")
    intAdapter.toJson(writer, value.ping)
    writer.name("avg_network_bitrate")
    doubleAdapter.toJson(writer, value.avgNetworkBitrate)
    writer.name("decode_time")
    longAdapter.toJson(writer, value.decodeTime)
    writer.name("wifi")
    intAdapter.toJson(writer, value.wifi)
    writer.name("bad_lost_percent")
    intAdapter.toJson(writer, value.badLostPercent)
    writer.name("detect_slow_pc")
    intAdapter.toJson(writer, value.detectSlowPc)
    writer.name("bad_perfomance_problem")
    intAdapter.toJson(writer, value.badPerfomanceProblem)
    writer.name("launcher_id")
    intAdapter.toJson(writer, value.launcherId)
    writer.name("game_not_launched_after_launcher")
    intAdapter.toJson(writer, value.gameNotLaunchedAfterLauncher)
    writer.name("max_monitor_resolution")
    stringAdapter.toJson(writer, value.maxMonitorResolution)
    writer.name("gamepad_presence")
    intAdapter.toJson(writer, value.gamepadPresence)
    writer.name("errors")
    // The list adapter writes errors as a JSON array of strings.
    stringListAdapter.toJson(writer, value.errors)
    writer.endObject()
  }
}
