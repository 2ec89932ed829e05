/*
 * Reads and writes ServerLoadResponse as a JSON object with one optional numeric field,
 * server_load. Unlike the request adapters here, fromJson does not fail on a missing key. load
 * starts as null and changes only if server_load is present, and names it does not know are
 * skipped.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

class ServerLoadResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServerLoadResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("server_load")

  /**
   * javaObjectType requests Moshi's adapter for the boxed Double, which lets a JSON null come back
   * as null instead of failing.
   */
  private val loadAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "load")

  override fun fromJson(reader: JsonReader): ServerLoadResponse {
    var load: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> load = loadAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no server_load, such as {}, yields ServerLoadResponse(load = null).
    return ServerLoadResponse(
        load = load
    )
  }

  override fun toJson(writer: JsonWriter, value_: ServerLoadResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("server_load")
    loadAdapter.toJson(writer, value_.load)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ServerLoadResponse)"
}
