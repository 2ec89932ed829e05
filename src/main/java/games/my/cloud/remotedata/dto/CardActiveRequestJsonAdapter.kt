/*
 * Converts CardActiveRequest to and from JSON with Moshi, with the same default handling as the
 * other single-flag requests. A missing is_active leaves the default of true, an explicit null
 * throws, and any other key is skipped. toJson always emits is_active.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

/**
 * ```
 * @JsonClass(generateAdapter = true)
 * data class CardActiveRequest(
 *     @Json(name = "is_active") val isActive: Boolean = true,
 * )
 * ```
 */
class CardActiveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CardActiveRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "is_active"
    )

    /**
     * Primitive Boolean adapter, so a null is never accepted as a value for is_active.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isActive"
    )

    override fun fromJson(reader: JsonReader): CardActiveRequest {
        // Null here after the loop means is_active was absent, not that it was false.
        var isActive: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for is_active ends the parse with an exception, either while reading
                // or through Util.unexpectedNull.
                0 -> isActive = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isActive",
                        "is_active",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent field falls back to the constructor default
        return CardActiveRequest().run {
            // For example, {"is_active": false} yields isActive = false, and {"other": 1} yields
            // the default true.
            isActive?.let {
                copy(isActive = it)
            } ?: this
        }
    }

    override fun toJson(writer: JsonWriter, value: CardActiveRequest?) {
        // A null value is refused here; use nullSafe() on the adapter to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_active")
        booleanAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CardActiveRequest)"
    }
}
