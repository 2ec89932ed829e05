/*
 * Maps AuthTVApiRequest to and from a JSON object holding one code string. fromJson ignores
 * unknown members and requires code to be present and non-null. toJson writes only that member.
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
class AuthTVApiRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<AuthTVApiRequest>() {

    /**
     * The single option gives code index 0; every other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    override
    public fun fromJson(reader: JsonReader): AuthTVApiRequest {
        reader.beginObject()

        var code: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Fails immediately on a JSON null; the loop goes on past unknown names.
                0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Throws when the object ended without a code key. If code appeared more than once, the
        // last value is used.
        return AuthTVApiRequest(
                code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override
    public fun toJson(writer: JsonWriter, value_: AuthTVApiRequest?) {
        // A null value cannot be written here; use nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(AuthTVApiRequest)"

}
