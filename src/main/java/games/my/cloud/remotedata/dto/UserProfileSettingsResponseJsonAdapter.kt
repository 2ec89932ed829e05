/*
 * Maps the one-field settings object to and from JSON with Moshi. It follows the same read loop
 * and fixed-order write as the other adapters here.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class UserProfileSettingsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserProfileSettingsResponse>() {
    /**
     * Only newsletter_consent matches, at index 0, and every other key is skipped.
     */
    val options: JsonReader.Options = JsonReader.Options.of("newsletter_consent")

    val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "newsletterConsent")

    override fun fromJson(reader: JsonReader): UserProfileSettingsResponse {
        reader.beginObject()
        var newsletterConsent: Boolean? = null
        // An object without newsletter_consent, or an empty object, gives a null
        // newsletterConsent, and if the key is repeated the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> newsletterConsent = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserProfileSettingsResponse(newsletterConsent)
    }

    override fun toJson(writer: JsonWriter, value_: UserProfileSettingsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key is always named, and a null consent is handed to the Boolean adapter, so the
        // writer's null setting decides whether it appears.
        writer.beginObject()
        writer.name("newsletter_consent")
        booleanAdapter.toJson(writer, value_.newsletterConsent)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("UserProfileSettingsResponse").append(')')
    }
}
