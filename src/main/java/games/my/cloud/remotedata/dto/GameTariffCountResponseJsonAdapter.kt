/*
 * Reads and writes GameTariffCountResponse JSON, in which all three counts are required. fromJson
 * collects them into nullable locals and rejects a null as soon as it is read. After the object
 * ends, it fails if any key never appeared. toJson writes the three counts back.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class GameTariffCountResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GameTariffCountResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("basic", "medium", "ultra")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "basic")

  override fun fromJson(reader: JsonReader): GameTariffCountResponse {
    var basic: Int? = null
    var medium: Int? = null
    var ultra: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null for a count fails at once instead of being treated as a missing key.
        0 -> basic = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("basic",
            "basic", reader)
        1 -> medium = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("medium",
            "medium", reader)
        2 -> ultra = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ultra",
            "ultra", reader)
        -1 -> {
          // Extra keys, such as a fourth tariff, are skipped rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run basic, medium, ultra in turn, so only the first absent key is reported:
    // {"basic":1,"ultra":3} fails naming medium.
    if (basic == null) {
      throw Util.missingProperty("basic", "basic", reader)
    } else if (medium == null) {
      throw Util.missingProperty("medium", "medium", reader)
    } else if (ultra == null) {
      throw Util.missingProperty("ultra", "ultra", reader)
    } else {
      return GameTariffCountResponse(
        basic = basic,
        medium = medium,
        ultra = ultra
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GameTariffCountResponse?) {
    // A null top-level value is refused. The three counts are non-null Ints, so all three keys are
    // always written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("basic")
    this.intAdapter.toJson(writer, value_.basic)
    writer.name("medium")
    this.intAdapter.toJson(writer, value_.medium)
    writer.name("ultra")
    this.intAdapter.toJson(writer, value_.ultra)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GameTariffCountResponse)"
}
