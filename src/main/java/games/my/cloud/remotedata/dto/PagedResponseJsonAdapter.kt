/*
 * Reads and writes PagedResponse<T> as JSON with Moshi, where the item type is supplied at runtime
 * through the types array. The constructor checks that exactly one type argument arrives, then
 * builds a List adapter for that type alongside shared Int and String adapters. fromJson fills
 * locals key by key and builds the page after the object closes, and toJson writes all four keys
 * in a fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Type

class PagedResponseJsonAdapter<T : Any>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<PagedResponse<T>>() {
  init {
    // PagedResponse has one type parameter, so an array of any other length, such as empty or two
    // entries, fails here with IllegalArgumentException before any adapter is built.
    require(types.size == 1) {
          "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("count", "next", "previous",
      "results")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "count")

  /**
   * One String adapter serves both the next and previous links.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "next")

  /**
   * Item parsing is handed to whatever adapter Moshi has for types[0], and the list adapter reads
   * a JSON null as null.
   */
  private val listAdapter: JsonAdapter<List<T>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(),
        "results")

  public override fun fromJson(reader: JsonReader): PagedResponse<T> {
    var count: Int? = null
    var next: String? = null
    var previous: String? = null
    var results: List<T>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = integerAdapter.fromJson(reader)
        1 -> next = stringAdapter.fromJson(reader)
        2 -> previous = stringAdapter.fromJson(reader)
        3 -> results = listAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PagedResponse(
        count = count,
        next = next,
        previous = previous,
        results = results
    )
  }

  public override fun toJson(writer: JsonWriter, value: PagedResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    integerAdapter.toJson(writer, value.count)
    writer.name("next")
    stringAdapter.toJson(writer, value.next)
    writer.name("previous")
    stringAdapter.toJson(writer, value.previous)
    writer.name("results")
    listAdapter.toJson(writer, value.results)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PagedResponse").append(')') }
}
