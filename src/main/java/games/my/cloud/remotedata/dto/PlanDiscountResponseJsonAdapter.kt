/*
 * Converts plan discount JSON to PlanDiscountResponse and back, requiring slug and price to be
 * present and non-null. fromJson reads keys into nullable locals. It rejects an explicit null for
 * a required key on the spot, but a missing required key only after the whole object has been
 * read. toJson writes the five keys in a fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class PlanDiscountResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlanDiscountResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("slug", "price", "percent",
      "expires_at", "priority")

  /**
   * This adapter is typed non-null, yet fromJson can still return null for a JSON null. That is
   * why each use in fromJson is followed by an elvis throw.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "slug")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "percent")

  /**
   * A boxed Int lets a null or absent priority stay null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "priority")

  public override fun fromJson(reader: JsonReader): PlanDiscountResponse {
    var slug: String? = null
    var price: String? = null
    var percent: String? = null
    var expiresAt: String? = null
    var priority: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"slug": null, "price": "9"} stops here with a JsonDataException naming slug,
        // before price is read.
        0 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        1 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)
        2 -> percent = nullableStringAdapter.fromJson(reader)
        3 -> expiresAt = nullableStringAdapter.fromJson(reader)
        4 -> priority = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"price": "9"} is read in full, then slug is still null, so missingProperty reports
    // it here.
    return PlanDiscountResponse(
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        percent = percent,
        expiresAt = expiresAt,
        priority = priority
    )
  }

  public override fun toJson(writer: JsonWriter, value: PlanDiscountResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("slug")
    stringAdapter.toJson(writer, value.slug)
    writer.name("price")
    stringAdapter.toJson(writer, value.price)
    writer.name("percent")
    nullableStringAdapter.toJson(writer, value.percent)
    writer.name("expires_at")
    nullableStringAdapter.toJson(writer, value.expiresAt)
    writer.name("priority")
    nullableIntAdapter.toJson(writer, value.priority)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PlanDiscountResponse").append(')') }
}
