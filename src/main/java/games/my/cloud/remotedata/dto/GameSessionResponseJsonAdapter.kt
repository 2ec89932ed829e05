/*
 * Reads and writes GameSessionResponse JSON with Moshi's streaming API. fromJson matches keys
 * against the options table and decodes strings and booleans through two shared delegates into
 * locals. It skips unknown keys and builds the object after the closing brace. toJson writes the
 * nine keys back in table order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class GameSessionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GameSessionResponse>() {
  /**
   * selectName returns an index into this list, so branches 0 to 8 in fromJson must follow the
   * same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pk_id", "name", "slug", "picture",
      "gc_internal_id", "start_time", "finish_time", "wifi", "gamepad_presence")

  /**
   * Serves all seven string properties, pk_id included; the "id" label names only the first of
   * them.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Boxed Boolean, so a JSON null in wifi or gamepad_presence decodes to null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "wifi")

  override fun fromJson(reader: JsonReader): GameSessionResponse {
    // Locals start as null, so absent keys give null properties; for a duplicate key the last
    // value wins.
    var id: String? = null
    var name: String? = null
    var slug: String? = null
    var imageUrl: String? = null
    var gameCenterInternalId: String? = null
    var startTime: String? = null
    var finishTime: String? = null
    var wifi: Boolean? = null
    var gamePadPresence: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> id = this.stringAdapter.fromJson(reader)
        1 -> name = this.stringAdapter.fromJson(reader)
        2 -> slug = this.stringAdapter.fromJson(reader)
        3 -> imageUrl = this.stringAdapter.fromJson(reader)
        4 -> gameCenterInternalId = this.stringAdapter.fromJson(reader)
        5 -> startTime = this.stringAdapter.fromJson(reader)
        6 -> finishTime = this.stringAdapter.fromJson(reader)
        7 -> wifi = this.booleanAdapter.fromJson(reader)
        8 -> gamePadPresence = this.booleanAdapter.fromJson(reader)
        -1 -> {
          // An unknown key is skipped together with its whole value, keeping the reader positioned
          // on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so {} produces a session with all nine properties null.
    return GameSessionResponse(
      id = id,
      name = name,
      slug = slug,
      imageUrl = imageUrl,
      gameCenterInternalId = gameCenterInternalId,
      startTime = startTime,
      finishTime = finishTime,
      wifi = wifi,
      gamePadPresence = gamePadPresence
    )
  }

  override fun toJson(writer: JsonWriter, value_: GameSessionResponse?) {
    // Only a null session is refused. Its null properties go to the nullable delegates, and the
    // writer's serializeNulls setting decides whether those keys are emitted.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pk_id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    this.stringAdapter.toJson(writer, value_.slug)
    writer.name("picture")
    this.stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("gc_internal_id")
    this.stringAdapter.toJson(writer, value_.gameCenterInternalId)
    writer.name("start_time")
    this.stringAdapter.toJson(writer, value_.startTime)
    writer.name("finish_time")
    this.stringAdapter.toJson(writer, value_.finishTime)
    writer.name("wifi")
    this.booleanAdapter.toJson(writer, value_.wifi)
    writer.name("gamepad_presence")
    this.booleanAdapter.toJson(writer, value_.gamePadPresence)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GameSessionResponse)"
}
