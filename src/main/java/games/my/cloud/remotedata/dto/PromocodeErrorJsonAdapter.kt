/*
 * Reads and writes PromocodeError JSON with Moshi, requiring the "code" key to hold a non-null
 * array of strings. The list adapter is built once for List<String>. fromJson rejects a null array
 * immediately and a missing key after the object closes, while unknown keys are skipped.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class PromocodeErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromocodeError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "code")

  public override fun fromJson(reader: JsonReader): PromocodeError {
    var code: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"code": null} fails here, while {"code": []} passes with an empty list, which is not
        // rejected.
        0 -> code = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Code is still unset here only when no "code" key appeared, as in {}.
    return PromocodeError(
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: PromocodeError?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    listAdapter.toJson(writer, value.code)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PromocodeError").append(')') }
}
