/*
 * Converts UserProfilePlanResponse to and from JSON through three delegate adapters built once
 * from Moshi: boxed Int for id, nullable String for the four text keys, and a list of boxed Int
 * for bradero. fromJson matches each incoming key against the options table and stores its value
 * in a local. It then constructs the result from those locals in constructor order, so any key
 * that was absent stays null. toJson writes the six keys in the same order as the options table.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import typeutil.GenericTypes
import com.squareup.moshi.JsonWriter

class UserProfilePlanResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfilePlanResponse>() {
    /**
     * The position of each name must match its when branch; pk_plan is index 2 and fills the local
     * pkPlan.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "pk_plan", "price", "slug", "bradero")
    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val stringNullableAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Builds a List type with boxed Int elements through GenericTypes.newParameterizedType and
     * asks Moshi for an adapter for that parameterized type.
     */
    private val listOfIntNullableAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        GenericTypes.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), "bradero")
    override fun fromJson(reader: JsonReader): UserProfilePlanResponse {
        var id: Int? = null
        var name: String? = null
        var pkPlan: String? = null
        var price: String? = null
        var slug: String? = null
        var bradero: List<Int>? = null
        reader.beginObject()
        // Unknown keys are skipped, so extra fields from the server do not break decoding, and a
        // repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intNullableAdapter.fromJson(reader)
                1 -> name = stringNullableAdapter.fromJson(reader)
                2 -> pkPlan = stringNullableAdapter.fromJson(reader)
                3 -> price = stringNullableAdapter.fromJson(reader)
                4 -> slug = stringNullableAdapter.fromJson(reader)
                // A null or missing bradero stays null; it is not replaced by an empty list.
                5 -> bradero = listOfIntNullableAdapter.fromJson(reader)
                -1 -> {
                    // Unknown field: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and must follow the constructor order: id, name, pk_plan,
        // price, slug, bradero.
        return UserProfilePlanResponse(
            id,
            name,
            pkPlan,
            price,
            slug,
            bradero
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserProfilePlanResponse?) {
        // A null value cannot be written directly; wrap the adapter with nullSafe for that.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intNullableAdapter.toJson(writer, value_.id,)
        writer.name("name")
        stringNullableAdapter.toJson(writer, value_.name,)
        writer.name("pk_plan")
        // The property keeps the snake_case name pk_plan, while the reading side stores the same
        // value in the camelCase local pkPlan.
        stringNullableAdapter.toJson(writer, value_.pk_plan,)
        writer.name("price")
        stringNullableAdapter.toJson(writer, value_.price,)
        writer.name("slug")
        stringNullableAdapter.toJson(writer, value_.slug,)
        writer.name("bradero")
        // A null bradero takes the same writer path as the other null fields, so whether the key
        // is emitted depends on serializeNulls.
        listOfIntNullableAdapter.toJson(writer, value_.bradero,)
        writer.endObject()
    }
    override fun toString(): String = "GeneratedJsonAdapter(UserProfilePlanResponse)"
}
