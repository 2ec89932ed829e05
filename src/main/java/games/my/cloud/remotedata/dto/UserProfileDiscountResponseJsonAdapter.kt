/*
 * Reads and writes UserProfileDiscountResponse as a JSON object with six keys. fromJson takes the
 * keys in whatever order they arrive and sends each one, by its index in the options table, to
 * either the String or the Int adapter. A key that is absent simply leaves its field null, so no
 * key is required. toJson writes all six keys in table order, passing null fields to the delegate
 * adapters unchanged.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class UserProfileDiscountResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfileDiscountResponse>() {
    /**
     * Indices 0 to 5 must line up with the when branches below; percent is index 3 and is the only
     * key sent to the Int adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("product", "slug", "price", "percent", "expires_at", "banner_text")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "product")
    /**
     * javaObjectType requests the boxed Integer type, whose Moshi adapter accepts a JSON null and
     * returns null where a primitive int adapter would throw.
     */
    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "percent")
    override fun fromJson(reader: JsonReader): UserProfileDiscountResponse {
        var product: String? = null
        var slug: String? = null
        var price: String? = null
        var percent: Int? = null
        var expiresAt: String? = null
        var bannerText: String? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one, because each branch
        // just reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> product = stringAdapter.fromJson(reader)
                1 -> slug = stringAdapter.fromJson(reader)
                2 -> price = stringAdapter.fromJson(reader)
                3 -> percent = intNullableAdapter.fromJson(reader)
                4 -> expiresAt = stringAdapter.fromJson(reader)
                5 -> bannerText = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown field: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // endObject consumes the closing brace, so the reader is left positioned after this object
        // for any enclosing adapter.
        reader.endObject()
        return UserProfileDiscountResponse(
            product,
            slug,
            price,
            percent,
            expiresAt,
            bannerText
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserProfileDiscountResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Whether a null field shows up as an explicit null or is dropped depends on the writer's
        // serializeNulls setting, not on this adapter.
        writer.beginObject()
        writer.name("product")
        stringAdapter.toJson(writer, value_.product,)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug,)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price,)
        writer.name("percent")
        intNullableAdapter.toJson(writer, value_.percent,)
        writer.name("expires_at")
        stringAdapter.toJson(writer, value_.expiresAt,)
        writer.name("banner_text")
        stringAdapter.toJson(writer, value_.bannerText,)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserProfileDiscountResponse)"
}
