/*
 * Reads and writes one CodesResponseData entry. Both slug and amount are optional, so fromJson
 * never throws on a missing or null field, and {} yields slug = null and amount = null. toJson
 * passes both keys to the writer, and null values are kept or dropped according to the writer's
 * serializeNulls setting.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class CodesResponseDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CodesResponseData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("slug", "amount")

    private val slugAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "slug")

    /**
     * The boxed Integer type lets a JSON null map to null. A value such as 5 arrives as Int 5,
     * while a fractional number such as 1.5 fails inside Moshi's Int reading.
     */
    private val amountAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "amount")

    override fun fromJson(reader: JsonReader): CodesResponseData {
        reader.beginObject()
        var slug: String? = null
        var amount: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> slug = slugAdapter.fromJson(reader)
                // A repeated amount key overwrites the earlier value, so {"amount":1,"amount":2}
                // yields 2.
                1 -> amount = amountAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CodesResponseData(
            slug = slug,
            amount = amount
        )
    }

    override fun toJson(writer: JsonWriter, value: CodesResponseData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("slug")
        slugAdapter.toJson(writer, value.slug)
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"CodesResponseData"})"
}
