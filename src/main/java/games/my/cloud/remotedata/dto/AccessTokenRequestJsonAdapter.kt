/*
 * Reads and writes AccessTokenRequest as a JSON object with one code member. fromJson walks the
 * members by name and skips unknown ones. toJson writes code back.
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
class AccessTokenRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<AccessTokenRequest>() {

    /**
     * selectName returns 0 for the code key and -1 for any other name, which the branches in
     * fromJson depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    override
    public fun fromJson(reader: JsonReader): AccessTokenRequest {
        reader.beginObject()

        var code: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for code throws at once. A missing key is only caught
                // after the loop.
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

        // With no code key seen, missingProperty's exception is thrown. If code appears twice, the
        // last value wins.
        return AccessTokenRequest(
                code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override
    public fun toJson(writer: JsonWriter, value_: AccessTokenRequest?) {
        // Null input is rejected; callers who need JSON null must wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(AccessTokenRequest)"

}
