/*
 * Serializes CodesRequest as a one-key JSON object and parses it back. toJson writes {"code":
 * value}. fromJson requires code to be present and non-null, skips any other keys, and keeps the
 * last code if the key repeats.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class CodesRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CodesRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "code")

    override fun fromJson(reader: JsonReader): CodesRequest {
        reader.beginObject()
        var code: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // For input {"code": null} this throws unexpectedNull. For {} the loop ends with
                // code still null, and missingProperty throws below.
                0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
            }
        }
        reader.endObject()
        return CodesRequest(
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    /**
     * A null request object is refused, so callers that may pass null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CodesRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CodesRequest"})"
}
