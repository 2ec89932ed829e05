/*
 * Converts between JSON and GameResponse with Moshi's streaming reader and writer. The constructor
 * gets one delegate adapter per value type from the given Moshi instance. fromJson walks the
 * object's keys, matches each against the options table by index and stores the decoded value in a
 * local. It builds the GameResponse once the object ends. toJson writes the same seventeen keys
 * back in table order, so both directions depend on these strings matching the @Json names on
 * GameResponse.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import typeutil.GenericTypes
import com.squareup.moshi.JsonWriter

class GameResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GameResponse>() {
  /**
   * selectName returns a position in this list, so the order must match branches 0 to 16 in
   * fromJson. Inserting a key in the middle shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "slug", "gc_id",
      "gc_internal_id", "descr", "long_descr", "age_limit", "genres", "genre_descr", "publishers",
      "picture", "is_sellable", "game_launchers", "video_url", "gamepad_support", "maintenance")

  /**
   * Int::class.javaObjectType asks for the boxed Integer type, so a JSON null decodes to null
   * instead of failing.
   */
  private val idAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "id")

  /**
   * One String adapter serves all eleven string properties; the "name" label passed here belongs
   * only to the first of them.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val genresAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(GenericTypes.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "genres")

  /**
   * Boxed Boolean for the same reason as idAdapter; it reads is_sellable, gamepad_support and
   * maintenance.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isSellable")

  private val gameLaunchersAdapter: JsonAdapter<List<GameLauncherResponse>?> =
      moshi.adapter(GenericTypes.newParameterizedType(List::class.java, GameLauncherResponse::class.java),
      emptySet(), "gameLaunchers")

  override fun fromJson(reader: JsonReader): GameResponse {
    // Every property starts as null, so a key missing from the input leaves that property null in
    // the result.
    var id: Int? = null
    var name: String? = null
    var slug: String? = null
    var gameCenterId: String? = null
    var gameCenterInternalId: String? = null
    var descriptionShort: String? = null
    var descriptionLong: String? = null
    var ageLimit: String? = null
    var genres: List<String>? = null
    var genreDescription: String? = null
    var publishers: String? = null
    var imageUrl: String? = null
    var isSellable: Boolean? = null
    var gameLaunchers: List<GameLauncherResponse>? = null
    var videoUrl: String? = null
    var isSupportGamePad: Boolean? = null
    var isOnMaintenance: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the later value overwrites the earlier one.
      when (reader.selectName(this.options)) {
        0 -> id = this.idAdapter.fromJson(reader)
        1 -> name = this.stringAdapter.fromJson(reader)
        2 -> slug = this.stringAdapter.fromJson(reader)
        3 -> gameCenterId = this.stringAdapter.fromJson(reader)
        4 -> gameCenterInternalId = this.stringAdapter.fromJson(reader)
        5 -> descriptionShort = this.stringAdapter.fromJson(reader)
        6 -> descriptionLong = this.stringAdapter.fromJson(reader)
        7 -> ageLimit = this.stringAdapter.fromJson(reader)
        8 -> genres = this.genresAdapter.fromJson(reader)
        9 -> genreDescription = this.stringAdapter.fromJson(reader)
        10 -> publishers = this.stringAdapter.fromJson(reader)
        11 -> imageUrl = this.stringAdapter.fromJson(reader)
        12 -> isSellable = this.booleanAdapter.fromJson(reader)
        13 -> gameLaunchers = this.gameLaunchersAdapter.fromJson(reader)
        14 -> videoUrl = this.stringAdapter.fromJson(reader)
        15 -> isSupportGamePad = this.booleanAdapter.fromJson(reader)
        16 -> isOnMaintenance = this.booleanAdapter.fromJson(reader)
        -1 -> {
          // An unknown key yields -1. Its name and its whole value, however deeply nested, are
          // skipped so the reader stays aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No property is checked for presence, so an empty object {} yields a GameResponse with all
    // seventeen fields null.
    return GameResponse(
      id = id,
      name = name,
      slug = slug,
      gameCenterId = gameCenterId,
      gameCenterInternalId = gameCenterInternalId,
      descriptionShort = descriptionShort,
      descriptionLong = descriptionLong,
      ageLimit = ageLimit,
      genres = genres,
      genreDescription = genreDescription,
      publishers = publishers,
      imageUrl = imageUrl,
      isSellable = isSellable,
      gameLaunchers = gameLaunchers,
      videoUrl = videoUrl,
      isSupportGamePad = isSupportGamePad,
      isOnMaintenance = isOnMaintenance
    )
  }

  override fun toJson(writer: JsonWriter, value_: GameResponse?) {
    // Only a null top-level value is refused. Null properties inside a GameResponse pass through,
    // because every delegate here accepts null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in options order. A null property goes to its delegate as null, and the
    // writer's serializeNulls setting decides whether that key appears.
    writer.beginObject()
    writer.name("id")
    this.idAdapter.toJson(writer, value_.id)
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("slug")
    this.stringAdapter.toJson(writer, value_.slug)
    writer.name("gc_id")
    this.stringAdapter.toJson(writer, value_.gameCenterId)
    writer.name("gc_internal_id")
    this.stringAdapter.toJson(writer, value_.gameCenterInternalId)
    writer.name("descr")
    this.stringAdapter.toJson(writer, value_.descriptionShort)
    writer.name("long_descr")
    this.stringAdapter.toJson(writer, value_.descriptionLong)
    writer.name("age_limit")
    this.stringAdapter.toJson(writer, value_.ageLimit)
    writer.name("genres")
    this.genresAdapter.toJson(writer, value_.genres)
    writer.name("genre_descr")
    this.stringAdapter.toJson(writer, value_.genreDescription)
    writer.name("publishers")
    this.stringAdapter.toJson(writer, value_.publishers)
    writer.name("picture")
    this.stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("is_sellable")
    this.booleanAdapter.toJson(writer, value_.isSellable)
    writer.name("game_launchers")
    this.gameLaunchersAdapter.toJson(writer, value_.gameLaunchers)
    writer.name("video_url")
    this.stringAdapter.toJson(writer, value_.videoUrl)
    writer.name("gamepad_support")
    this.booleanAdapter.toJson(writer, value_.isSupportGamePad)
    writer.name("maintenance")
    this.booleanAdapter.toJson(writer, value_.isOnMaintenance)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(GameResponse)"
}
