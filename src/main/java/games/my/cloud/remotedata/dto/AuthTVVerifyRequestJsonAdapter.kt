/*
 * Converts AuthTVVerifyRequest to and from JSON with Moshi. Unlike the nullable response fields,
 * the single field here is required. fromJson fails if "token" is JSON null or absent, and toJson
 * always writes it.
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
 * data class AuthTVVerifyRequest(
 *     @Json(name = "token") val pullToken: String
 * )
 * ```
 */
class AuthTVVerifyRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AuthTVVerifyRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "token"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pullToken"
    )

    override fun fromJson(reader: JsonReader): AuthTVVerifyRequest {
        // Kept nullable locally so that a key that never appeared can be detected after the loop.
        var pullToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null value for "token" throws at once through Util.unexpectedNull;
                // unknown keys fall to the -1 branch and are skipped.
                0 -> pullToken = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "pullToken",
                        "token",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If pullToken is still null here, "token" never appeared in the object, and
        // Util.missingProperty is thrown instead of building the request.
        return AuthTVVerifyRequest(
            pullToken = pullToken ?: throw Util.missingProperty(
                "pullToken",
                "token",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthTVVerifyRequest?) {
        // Callers that need to write a null request must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.pullToken)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AuthTVVerifyRequest)"
    }
}
