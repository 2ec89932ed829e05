/*
 * Converts CheckEventResponse to and from a JSON object whose only known key is events. The list
 * itself is handed to a list adapter obtained from Moshi, so the shape of each element is decided
 * by whatever adapter Moshi has for Event. fromJson rejects both a null and a missing events key,
 * and unknown keys are skipped.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import typeutil.GenericTypes
import com.squareup.moshi.JsonWriter

class CheckEventResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CheckEventResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    /**
     * The type passed combines List with the element type Event, so each element is read through
     * Moshi's handling for Event.
     */
    private val eventsAdapter: JsonAdapter<List<Event>> = moshi.adapter(
        GenericTypes.newParameterizedType(List::class.java, Event::class.java),
        emptySet(), "events")

    override fun fromJson(reader: JsonReader): CheckEventResponse {
        reader.beginObject()
        var events: List<Event>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated events key replaces the earlier list, and an explicit null throws at
                // once.
                0 -> events = eventsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
            }
        }
        reader.endObject()
        return CheckEventResponse(
            events = events ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckEventResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        eventsAdapter.toJson(writer, value.events)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CheckEventResponse"})"
}
