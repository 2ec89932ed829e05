/*
 * Converts BroadcastResponse to and from JSON with Moshi. fromJson reads broadcast_message as a
 * nullable string and show_broadcast as a boxed Boolean. It skips unknown keys and leaves absent
 * ones null. toJson writes both keys, null values included.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

/**
 * ```
 * @JsonClass(generateAdapter = true)
 * data class BroadcastResponse(
 *         @Json(name = "broadcast_message") val message: String?,
 *         @Json(name = "show_broadcast") val isShow: Boolean?
 * )
 * ```
 */
class BroadcastResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BroadcastResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "broadcast_message",
        "show_broadcast"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message"
    )

    /**
     * The boxed Boolean lets a JSON null or a missing show_broadcast stay null, so callers see
     * three states: true, false or unknown.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isShow"
    )

    override fun fromJson(reader: JsonReader): BroadcastResponse {
        var message: String? = null
        var isShow: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is broadcast_message and 1 is show_broadcast, following the options order.
            // If a key repeats, the last value wins.
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader)
                1 -> isShow = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BroadcastResponse(
            message,
            isShow
        )
    }

    override fun toJson(writer: JsonWriter, value: BroadcastResponse?) {
        // Rejects a null top-level value; wrap the adapter with nullSafe() to allow one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("broadcast_message")
        stringAdapter.toJson(writer, value.message)
        writer.name("show_broadcast")
        booleanAdapter.toJson(writer, value.isShow)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BroadcastResponse)"
    }
}
