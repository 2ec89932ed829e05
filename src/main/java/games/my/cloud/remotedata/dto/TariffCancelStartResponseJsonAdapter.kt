/*
 * Converts TariffCancelStartResponse to and from a JSON object with a single optional "message"
 * key. Reading skips every other key. The message is null when the key is missing or null. Writing
 * always emits the "message" name followed by its value.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

public class TariffCancelStartResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TariffCancelStartResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun fromJson(reader: JsonReader): TariffCancelStartResponse {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = messageAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a nested object or array whole, so an unknown structured field does
          // not leave the reader in the middle of it.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TariffCancelStartResponse(
        message = message
    )
  }

  public override fun toJson(writer: JsonWriter, value: TariffCancelStartResponse?) {
    // Only the response object itself may not be null; a null message inside it is passed on to
    // messageAdapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  public override fun toString(): String = buildString(
      capacity = 43 + 7 + "GeneratedJsonAdapter".length + 6 + 40 + 7 + "TariffCancelStartResponse".length + 6 + 8 + 7 + "JsonAdapter".length
  ) {
    append("GeneratedJsonAdapter")
    append('(')
    append("TariffCancelStartResponse")
    append(')')
  }
}
