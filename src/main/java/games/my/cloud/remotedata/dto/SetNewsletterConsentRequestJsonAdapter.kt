/*
 * Converts SetNewsletterConsentRequest to and from a JSON object holding one boolean, using Moshi.
 * fromJson matches newsletter_consent through the options table and reads it with a Boolean
 * adapter, skipping any other names. A missing key is an error, so false is never assumed. toJson
 * always writes the flag.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetNewsletterConsentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetNewsletterConsentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("newsletter_consent")

  private val consentAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "consent")

  override fun fromJson(reader: JsonReader): SetNewsletterConsentRequest {
    // This is a nullable holder, so "key not seen" can be told apart from an explicit false.
    var consent: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          consent = consentAdapter.fromJson(reader)
          // A JSON null is rejected here, so the flag must be true or false.
          if (consent == null) {
            throw Util.unexpectedNull("consent", "newsletter_consent", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SetNewsletterConsentRequest(
        consent = consent ?: throw Util.missingProperty("consent", "newsletter_consent", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SetNewsletterConsentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("newsletter_consent")
    consentAdapter.toJson(writer, value_.consent)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetNewsletterConsentRequest)"
}
