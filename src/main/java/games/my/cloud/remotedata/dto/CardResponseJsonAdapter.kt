/*
 * Reads and writes CardResponse JSON, mapping pk, exp_date, card_number, is_active and
 * payment_system onto the data class fields. fromJson stores each key into a local as it appears,
 * in any order. Only id is checked, and only once the object is closed. toJson hands all five keys
 * to the writer. Whether null values are kept or dropped depends on the writer's serializeNulls
 * setting. One nullable String adapter serves the three optional text fields, and a boxed Boolean
 * adapter serves is_active.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class CardResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CardResponse>() {
    /**
     * The index order here drives the when branches below: pk 0, exp_date 1, card_number 2,
     * is_active 3, payment_system 4. Reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pk", "exp_date", "card_number", "is_active", "payment_system")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val expirationAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "expiration")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null comes back as null instead of
     * being read as a primitive.
     */
    private val isActiveAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isActive")

    override fun fromJson(reader: JsonReader): CardResponse {
        reader.beginObject()
        var id: String? = null
        var expiration: String? = null
        var endNumber: String? = null
        var isActive: Boolean? = null
        var paymentSystem: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "pk", reader)
                1 -> expiration = expirationAdapter.fromJson(reader)
                // card_number goes through the same nullable String adapter as exp_date. That
                // adapter only reads strings and has no expiration-specific logic.
                2 -> endNumber = expirationAdapter.fromJson(reader)
                3 -> isActive = isActiveAdapter.fromJson(reader)
                4 -> paymentSystem = expirationAdapter.fromJson(reader)
            }
        }
        // Nulls are accepted for every optional key. So {"pk":"7","is_active":null} yields id "7"
        // with the other four fields null.
        reader.endObject()
        return CardResponse(
            id = id ?: throw Util.missingProperty("id", "pk", reader),
            expiration = expiration,
            endNumber = endNumber,
            isActive = isActive,
            paymentSystem = paymentSystem
        )
    }

    override fun toJson(writer: JsonWriter, value: CardResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pk")
        idAdapter.toJson(writer, value.id)
        writer.name("exp_date")
        expirationAdapter.toJson(writer, value.expiration)
        writer.name("card_number")
        expirationAdapter.toJson(writer, value.endNumber)
        writer.name("is_active")
        isActiveAdapter.toJson(writer, value.isActive)
        writer.name("payment_system")
        expirationAdapter.toJson(writer, value.paymentSystem)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CardResponse"})"
}
