/*
 * Converts CodesResponse to and from JSON, mapping detail to notFoundFlag, error to errors and
 * data to data. fromJson requires only data: a missing or null data key throws, while detail and
 * error may be absent or null. The data list is read through a Moshi list adapter whose elements
 * go through Moshi's handling for CodesResponseData. toJson passes all three keys to the writer,
 * and null values follow its serializeNulls setting.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import typeutil.GenericTypes
import com.squareup.moshi.JsonWriter

class CodesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CodesResponse>() {
    /**
     * Key order sets the selectName indices: detail 0, error 1, data 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("detail", "error", "data")

    private val notFoundFlagAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "notFoundFlag")

    /**
     * The list type is nullable, so an explicit null for error is stored as null rather than
     * rejected.
     */
    private val errorsAdapter: JsonAdapter<List<String>?> = moshi.adapter(GenericTypes.newParameterizedType(List::class.java, String::class.java), emptySet(), "errors")

    private val dataAdapter: JsonAdapter<List<CodesResponseData>> = moshi.adapter(GenericTypes.newParameterizedType(List::class.java, CodesResponseData::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): CodesResponse {
        reader.beginObject()
        var notFoundFlag: String? = null
        var errors: List<String>? = null
        // The error messages below report this local name, data_, together with the JSON key data.
        var data_: List<CodesResponseData>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> notFoundFlag = notFoundFlagAdapter.fromJson(reader)
                1 -> errors = errorsAdapter.fromJson(reader)
                // Example: {"detail":"x"} reaches the end with data_ still null and fails at
                // missingProperty. {"data":[]} succeeds with an empty list, and {"data":null}
                // throws here.
                2 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        return CodesResponse(
            notFoundFlag = notFoundFlag,
            errors = errors,
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * A null CodesResponse is refused with NullPointerException, so callers that may pass null
     * must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CodesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("detail")
        notFoundFlagAdapter.toJson(writer, value.notFoundFlag)
        writer.name("error")
        errorsAdapter.toJson(writer, value.errors)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CodesResponse"})"
}
