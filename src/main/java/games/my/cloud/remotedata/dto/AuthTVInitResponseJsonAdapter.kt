/*
 * Converts AuthTVInitResponse to and from JSON with Moshi, reading all four keys through one
 * shared nullable string adapter. fromJson matches each key against a prebuilt options table and
 * fills local variables, so keys may come in any order and missing ones stay null. toJson writes
 * all four keys in a fixed order, including null values.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

/**
 * ```
 * @JsonClass(generateAdapter = true)
 * data class AuthTVInitResponse(
 *     @Json(name = "status") val status: String?,
 *     @Json(name = "code") val qrCode: String?,
 *     @Json(name = "token") val pullToken: String?,
 *     @Json(name = "error") val error: String?
 * )
 * ```
 */
class AuthTVInitResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthTVInitResponse>() {
    /**
     * The order here is the index that selectName returns, so it must match the when branches in
     * fromJson: 0 status, 1 code, 2 token, 3 error.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "code",
        "token",
        "error"
    )

    /**
     * Shared by every field, since all four are nullable Strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "status"
    )

    override fun fromJson(reader: JsonReader): AuthTVInitResponse {
        var status: String? = null
        var qrCode: String? = null
        var pullToken: String? = null
        var error: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1, and that name and its value are skipped, so extra
            // fields are ignored. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader)
                1 -> qrCode = stringAdapter.fromJson(reader)
                2 -> pullToken = stringAdapter.fromJson(reader)
                3 -> error = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthTVInitResponse(
            status,
            qrCode,
            pullToken,
            error
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthTVInitResponse?) {
        if (value == null) {
            // A null top-level value is rejected here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("code")
        stringAdapter.toJson(writer, value.qrCode)
        writer.name("token")
        stringAdapter.toJson(writer, value.pullToken)
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AuthTVInitResponse)"
    }
}
