/*
 * Converts TariffPlanPayload to and from a JSON object with the optional keys "mainText" and
 * "subText". One nullable String adapter handles both keys on read and write. The JSON name
 * "subText" is carried into and out of the substring property. Unknown keys are skipped, and a
 * missing or null key leaves its property null.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

public class TariffPlanPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<TariffPlanPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mainText", "subText")

  /**
   * Labelled "mainText" but also used for subText; the label does not limit which key the adapter
   * reads.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mainText")

  public override fun fromJson(reader: JsonReader): TariffPlanPayload {
    var mainText: String? = null
    var subText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> mainText = stringAdapter.fromJson(reader)
        1 -> subText = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The local subText fills the property substring. Renaming either side means keeping this
    // mapping and the "subText" name in toJson aligned.
    return TariffPlanPayload(
        mainText = mainText,
        substring = subText
    )
  }

  public override fun toJson(writer: JsonWriter, value: TariffPlanPayload?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mainText")
    stringAdapter.toJson(writer, value.mainText)
    writer.name("subText")
    stringAdapter.toJson(writer, value.substring)
    writer.endObject()
  }

  public override fun toString(): String = buildString(
      capacity = 43 + 7 + "GeneratedJsonAdapter".length + 6 + 40 + 7 + "TariffPlanPayload".length + 6 + 8 + 7 + "JsonAdapter".length
  ) {
    append("GeneratedJsonAdapter")
    append('(')
    append("TariffPlanPayload")
    append(')')
  }
}
