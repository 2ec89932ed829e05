/*
 * Maps a payment record between JSON and PaymentResponse using Moshi's streaming API. Two field
 * adapters, one for String and one for BigDecimal, are resolved once at construction and shared
 * across all eight fields. fromJson walks the object's keys, routes each one to a local by its
 * position in the options list, and builds the result after the closing brace. toJson emits the
 * same eight keys in the same order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import java.math.BigDecimal

class PaymentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentResponse>() {
  /**
   * Positions here drive the when in fromJson: "pk" is 0 and fills id, and "promocode" is 7.
   * Reordering this list without the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("pk", "product_type", "amount", "created", "card_number", "key",
      "receipt_url", "promocode")

  /**
   * This adapter is shared by the seven string fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The Moshi instance must be able to supply a BigDecimal adapter, and because the lookup runs
   * here, its absence fails at construction rather than on the first parse.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "amount")

  public override fun fromJson(reader: JsonReader): PaymentResponse {
    var id: String? = null
    var productType: String? = null
    var amount: BigDecimal? = null
    var created: String? = null
    var cardNumber: String? = null
    var key: String? = null
    var receiptUrl: String? = null
    var promoCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> productType = stringAdapter.fromJson(reader)
        2 -> amount = bigDecimalAdapter.fromJson(reader)
        3 -> created = stringAdapter.fromJson(reader)
        4 -> cardNumber = stringAdapter.fromJson(reader)
        5 -> key = stringAdapter.fromJson(reader)
        6 -> receiptUrl = stringAdapter.fromJson(reader)
        7 -> promoCode = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentResponse(
        id = id,
        productType = productType,
        amount = amount,
        created = created,
        cardNumber = cardNumber,
        key = key,
        receiptUrl = receiptUrl,
        promoCode = promoCode
    )
  }

  public override fun toJson(writer: JsonWriter, value: PaymentResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pk")
    stringAdapter.toJson(writer, value.id)
    writer.name("product_type")
    stringAdapter.toJson(writer, value.productType)
    writer.name("amount")
    bigDecimalAdapter.toJson(writer, value.amount)
    writer.name("created")
    stringAdapter.toJson(writer, value.created)
    writer.name("card_number")
    stringAdapter.toJson(writer, value.cardNumber)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("receipt_url")
    stringAdapter.toJson(writer, value.receiptUrl)
    writer.name("promocode")
    stringAdapter.toJson(writer, value.promoCode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PaymentResponse").append(')') }
}
