/*
 * Converts ActivationCodeResponse to and from a JSON object with the keys detail, code, slug,
 * amount and plan_family. fromJson reads each known key through a shared String, List of String or
 * Int adapter and skips all other keys. It then builds the object directly, since every property
 * accepts null. toJson writes all five keys, nulls included.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import typeutil.GenericTypes
import com.squareup.moshi.JsonWriter

/**
 * Generated code
 */
class ActivationCodeResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<ActivationCodeResponse>() {

    /**
     * selectName returns indexes 0 for detail through 4 for plan_family, and the when branches in
     * fromJson match them. Reordering the keys needs matching branch changes.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("detail", "code", "slug", "amount", "plan_family")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "notFoundFlag")

    /**
     * Built from a parameterized List of String type, so the element type is known when the code
     * array is read.
     */
    private val listOfStringAdapter:
            JsonAdapter<List<String>?> =
            moshi.adapter(GenericTypes.newParameterizedType(List::class.java,
                    String::class.java), emptySet(), "errors")

    /**
     * Uses the boxed Integer type because amount may be null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "amount")

    override
    public fun fromJson(reader: JsonReader): ActivationCodeResponse {
        reader.beginObject()

        // Keys missing from the JSON leave these at null, which the nullable properties accept. A
        // repeated key keeps its last value.
        var detail: String? = null
        var errors: List<String>? = null
        var slug: String? = null
        var amount: Int? = null
        var planFamily: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    detail = stringAdapter.fromJson(reader)
                }
                1 -> {
                    errors = listOfStringAdapter.fromJson(reader)
                }
                2 -> {
                    slug = stringAdapter.fromJson(reader)
                }
                3 -> {
                    amount = integerAdapter.fromJson(reader)
                }
                4 -> {
                    planFamily = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return ActivationCodeResponse(
                notFoundFlag = detail,
                errors = errors,
                slug = slug,
                amount = amount,
                planFamily = planFamily
        )
    }

    override
    public fun toJson(writer: JsonWriter, value_: ActivationCodeResponse?) {
        // Null input is rejected; wrap with nullSafe to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("detail")
        stringAdapter.toJson(writer, value_.notFoundFlag)
        writer.name("code")
        listOfStringAdapter.toJson(writer, value_.errors)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("amount")
        integerAdapter.toJson(writer, value_.amount)
        writer.name("plan_family")
        stringAdapter.toJson(writer, value_.planFamily)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(ActivationCodeResponse)"

}
