/*
 * Reads and writes CheckGeoResponse, whose only field, error, is optional. fromJson has no
 * required field, so it never throws for a missing or null value: an empty object {} yields error
 * = null. toJson still passes the error key to the writer, and whether a null value is written
 * depends on the writer's serializeNulls setting.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class CheckGeoResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CheckGeoResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error")

    private val errorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "error")

    override fun fromJson(reader: JsonReader): CheckGeoResponse {
        reader.beginObject()
        var error: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null is accepted and stored as null, because the adapter was requested
                // for a nullable String.
                0 -> error = errorAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CheckGeoResponse(
            error = error
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckGeoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CheckGeoResponse"})"
}
