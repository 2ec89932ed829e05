/*
 * Converts BuyTariffRequest to and from JSON with Moshi. fromJson rejects an explicit null
 * force_update, but an absent key is allowed and yields the constructor default of true. toJson
 * always writes the current value.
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
 * data class BuyTariffRequest(
 *     @Json(name = "force_update") val forceUpdate: Boolean = true,
 * )
 * ```
 */
class BuyTariffRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BuyTariffRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "force_update"
    )

    /**
     * Boolean::class.java is the primitive type, so a JSON null for force_update makes the parse
     * throw instead of storing null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "forceUpdate"
    )

    override fun fromJson(reader: JsonReader): BuyTariffRequest {
        // Stays null only when force_update never appears, and that case selects the default
        // below.
        var forceUpdate: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> forceUpdate = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "forceUpdate",
                        "force_update",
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
        return BuyTariffRequest().run {
            // For example, {} keeps forceUpdate = true from the default, while {"force_update":
            // false} copies false into the default instance.
            forceUpdate?.let {
                copy(forceUpdate = it)
            } ?: this
        }
    }

    override fun toJson(writer: JsonWriter, value: BuyTariffRequest?) {
        // A null request cannot be written unless this adapter is wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("force_update")
        booleanAdapter.toJson(writer, value.forceUpdate)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BuyTariffRequest)"
    }
}
