/*
 * Converts TariffBuyResponse to and from a JSON object with the keys "url" and "order_id", and
 * both keys are optional. Reading puts each matched key into a nullable local and builds the
 * response once the object closes. Writing emits both keys in a fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

public class TariffBuyResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TariffBuyResponse>() {
  /**
   * Key order matters here: selectName returns the index into this list, so 0 means "url" and 1
   * means "order_id" in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "order_id")

  private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "url")

  /**
   * Uses the boxed Long type, so a JSON null gives a null orderId instead of a primitive value.
   */
  private val orderIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "orderId")

  public override fun fromJson(reader: JsonReader): TariffBuyResponse {
    var url: String? = null
    var orderId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears more than once, the later value overwrites the earlier one, so the last
      // occurrence wins.
      when (reader.selectName(options)) {
        0 -> url = urlAdapter.fromJson(reader)
        1 -> orderId = orderIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TariffBuyResponse(
        url = url,
        orderId = orderId
    )
  }

  public override fun toJson(writer: JsonWriter, value: TariffBuyResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    urlAdapter.toJson(writer, value.url)
    writer.name("order_id")
    orderIdAdapter.toJson(writer, value.orderId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(
      capacity = 43 + 7 + "GeneratedJsonAdapter".length + 6 + 40 + 7 + "TariffBuyResponse".length + 6 + 8 + 7 + "JsonAdapter".length
  ) {
    append("GeneratedJsonAdapter")
    append('(')
    append("TariffBuyResponse")
    append(')')
  }
}
