/*
 * Turns a JSON object into a LaunchQueueResponse and back with Moshi's streaming reader and
 * writer. The field adapters are looked up once from the Moshi instance at construction and then
 * reused. fromJson collects values in locals and builds the object after the closing brace, while
 * toJson writes the four keys in a fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class LaunchQueueResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LaunchQueueResponse>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson: "number" is 1 and "error_code" is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "number", "error_code", "url")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * javaObjectType asks for a boxed Integer, so a JSON null reads as null instead of failing as a
   * primitive would.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number")

  public override fun fromJson(reader: JsonReader): LaunchQueueResponse {
    var status: String? = null
    var number: Int? = null
    var errorCode: Int? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key missing from the input leaves its local null, and a repeated key keeps its last
      // value.
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader)
        1 -> number = integerAdapter.fromJson(reader)
        2 -> errorCode = integerAdapter.fromJson(reader)
        3 -> url = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LaunchQueueResponse(
        status = status,
        number = number,
        errorCode = errorCode,
        url = url
    )
  }

  public override fun toJson(writer: JsonWriter, value: LaunchQueueResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("number")
    integerAdapter.toJson(writer, value.number)
    writer.name("error_code")
    integerAdapter.toJson(writer, value.errorCode)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * A capacity of 41 is the exact length of the label: 21 + 19 + 1 characters.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LaunchQueueResponse").append(')') }
}
