/*
 * Converts TariffCancelFeedbackRequest to and from a JSON object with the keys "cause", "email"
 * and "message". Reading stores matched values in nullable locals. It rejects a JSON null for the
 * two non-null fields as soon as it meets one. After the object closes, it rejects either of those
 * fields if it never appeared. Email may be null or absent. Writing emits all three keys in this
 * order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

public class TariffCancelFeedbackRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<TariffCancelFeedbackRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cause", "email", "message")

  /**
   * The third argument is the property name that Moshi uses when it reports problems with this
   * adapter.
   */
  private val causeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "cause")

  private val emailAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun fromJson(reader: JsonReader): TariffCancelFeedbackRequest {
    // Held as Int? so that "not seen yet" can be told apart from a parsed value when the result is
    // built.
    var cause: Int? = null
    var email: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here at once, with the property and JSON names, before the rest of the
        // object is read.
        0 -> cause = causeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cause", "cause",
            reader)
        1 -> email = emailAdapter.fromJson(reader)
        2 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TariffCancelFeedbackRequest(
        cause = cause ?: throw Util.missingProperty("cause", "cause", reader),
        email = email,
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: TariffCancelFeedbackRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cause")
    causeAdapter.toJson(writer, value.cause)
    writer.name("email")
    emailAdapter.toJson(writer, value.email)
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  public override fun toString(): String = buildString(
      capacity = 43 + 7 + "GeneratedJsonAdapter".length + 6 + 40 + 7 + "TariffCancelFeedbackRequest".length + 6 + 8 + 7 + "JsonAdapter".length
  ) {
    append("GeneratedJsonAdapter")
    append('(')
    append("TariffCancelFeedbackRequest")
    append(')')
  }
}
