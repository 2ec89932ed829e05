/*
 * Converts CardAddResponse to and from a JSON object with one required string key, url. fromJson
 * walks the object once and keeps the last url value it sees. It builds the response only after
 * the object is closed. toJson writes the same key back. The string adapter comes from the Moshi
 * instance passed in, so Moshi's own null handling applies to the value.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class CardAddResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CardAddResponse>() {
    /**
     * Lookup table for selectName: url maps to index 0, and any other key maps to -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): CardAddResponse {
        reader.beginObject()
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                    reader)
            }
        }
        reader.endObject()
        // An absent url fails here with missingProperty, while an explicit null has already failed
        // above with unexpectedNull.
        return CardAddResponse(
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CardAddResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CardAddResponse"})"
}
