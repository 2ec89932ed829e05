/*
 * Maps AuthTVInitRequest to and from a JSON object with one target string. fromJson skips
 * unrecognised members, rejects a null target and fails if target never appears. toJson emits
 * target alone.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

/**
 * Generated code
 */
class AuthTVInitRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<AuthTVInitRequest>() {

    /**
     * target is option index 0; selectName gives -1 for any other key, and the loop then drops
     * that name and value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("target")

    private val targetAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "target")

    override
    public fun fromJson(reader: JsonReader): AuthTVInitRequest {
        reader.beginObject()

        var target: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null target throws here, before the rest of the object is read.
                0 -> target = targetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target",
                        "target", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A missing target raises missingProperty. If target is repeated, the last value read
        // wins.
        return AuthTVInitRequest(
                target = target ?: throw Util.missingProperty("target", "target", reader)
        )
    }

    override
    public fun toJson(writer: JsonWriter, value_: AuthTVInitRequest?) {
        // Null input throws; wrap the adapter in nullSafe to write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(writer, value_.target)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(AuthTVInitRequest)"

}
