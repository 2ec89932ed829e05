/*
 * Converts AuthTVVerifyResponse to and from JSON with Moshi. One nullable string adapter serves
 * status, oauth2_code and error, and a boxed Long adapter serves user_id. fromJson fills locals in
 * whatever order the keys arrive, leaves absent keys null and skips unknown ones. toJson writes
 * all four keys in a fixed order, with nulls included.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

/**
 * ```
 * @JsonClass(generateAdapter = true)
 * data class AuthTVVerifyResponse(
 *         @Json(name = "status") val status: String?,
 *         @Json(name = "user_id") val userId: Long?,
 *         @Json(name = "oauth2_code") val oauth2Code: String?,
 *         @Json(name = "error") val error: String?
 * )
 * ```
 */
class AuthTVVerifyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthTVVerifyResponse>() {
    /**
     * Positions are the indices selectName returns and must stay aligned with the when branches: 0
     * status, 1 user_id, 2 oauth2_code, 3 error.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "status",
        "user_id",
        "oauth2_code",
        "error"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "status"
    )

    /**
     * javaObjectType requests java.lang.Long, so a JSON null decodes to a Kotlin null instead of
     * failing as it would for a primitive long.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "userId"
    )

    override fun fromJson(reader: JsonReader): AuthTVVerifyResponse {
        var status: String? = null
        var userId: Long? = null
        var oauth2Code: String? = null
        var error: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A user_id that is not a whole number within long range makes longAdapter throw,
            // which fails the whole parse. A later duplicate key replaces the earlier value.
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader)
                1 -> userId = longAdapter.fromJson(reader)
                2 -> oauth2Code = stringAdapter.fromJson(reader)
                3 -> error = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AuthTVVerifyResponse(
            status,
            userId,
            oauth2Code,
            error
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthTVVerifyResponse?) {
        // A null top-level value must be handled by wrapping this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("user_id")
        longAdapter.toJson(writer, value.userId)
        writer.name("oauth2_code")
        stringAdapter.toJson(writer, value.oauth2Code)
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AuthTVVerifyResponse)"
    }
}
