/*
 * Converts FeedbackTagsResponse to and from a JSON object with the keys "id", "name" and
 * "description". fromJson scans the keys in any order, skips unknown ones, and holds each value in
 * a nullable local until the object closes. The id and name are checked twice: once against an
 * explicit null as they are read, and once against absence when the object is built. toJson always
 * writes all three keys in a fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "NAME_SHADOWING",
    "UNUSED_ANONYMOUS_PARAMETER",
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
    "PrivatePropertyName",
    "UnnecessaryOptInAnnotation",
    "SpellCheckingInspection",
    "LocalVariableName",
    "RemoveRedundantBackticks",
    "LongLine",
)
class FeedbackTagsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FeedbackTagsResponse>() {

    /**
     * selectName maps "id" to 0, "name" to 1 and "description" to 2; the when branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
            "description")

    /**
     * This is the primitive int adapter, so a JSON null id is refused instead of yielding null.
     */
    private val idAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "id")

    private val nameAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    private val descriptionAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): FeedbackTagsResponse {
        var id: Int? = null
        var name: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
              id = idAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("id", "id", reader)
            }
            1 -> {
              name = nameAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("name", "name", reader)
            }
            2 -> {
              // The description has no null check, so both a null value and an absent key give
              // null.
              description = descriptionAdapter.fromJson(reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        // For {"id":3,"name":"x","extra":true}, the result is (3, "x", null); leaving out "name"
        // makes missingProperty throw.
        return FeedbackTagsResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackTagsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FeedbackTagsResponse)"
}
