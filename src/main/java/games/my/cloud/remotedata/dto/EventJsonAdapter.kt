/*
 * Maps Event to and from a JSON object keyed "timestamp", "event_id" and "openudid". fromJson
 * reads the keys in any order, stores each in a nullable local, and builds the Event once the
 * object closes. This lets the required openudid be checked both when it arrives as null and when
 * it never arrives. toJson writes all three keys in a fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "NAME_SHADOWING",
    "UNUSED_ANONYMOUS_PARAMETER",
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "PrivatePropertyName",
    "UnnecessaryOptInAnnotation",
    "SpellCheckingInspection",
    "LocalVariableName",
    "RemoveRedundantBackticks",
    "LongLine",
)
class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {

    private val options: JsonReader.Options = JsonReader.Options.of("timestamp",
            "event_id",
            "openudid")

    /**
     * This adapter serves both timestamp and event_id, because each is a nullable String.
     */
    private val timestampAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "timestamp")

    private val openUDIDAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "openUDID")

    override fun fromJson(reader: JsonReader): Event {
        var timestamp: String? = null
        var eventId: String? = null
        var openUDID: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
              timestamp = timestampAdapter.fromJson(reader)
            }
            1 -> {
              eventId = timestampAdapter.fromJson(reader)
            }
            // An explicit JSON null for openudid fails here with unexpectedNull, before the rest
            // of the object is read.
            2 -> {
              openUDID = openUDIDAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("openUDID", "openudid", reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        // A missing "openudid" key leaves the local null, so missingProperty throws. For example,
        // {"timestamp":"t"} fails, while {"openudid":"u"} yields an Event with two null fields.
        return Event(
            timestamp = timestamp,
            eventId = eventId,
            openUDID = openUDID ?: throw Util.missingProperty("openUDID", "openudid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Event?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("event_id")
        timestampAdapter.toJson(writer, value_.eventId)
        writer.name("openudid")
        openUDIDAdapter.toJson(writer, value_.openUDID)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Event)"
}
