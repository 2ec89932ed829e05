/*
 * Converts CurrentMinutesResponse to and from a JSON object with the keys "minutes" and
 * "is_chargeable" through Moshi. Reading walks the object key by key, matches each name against a
 * fixed option list, and hands the value to a boxed Int or Boolean adapter. Unknown keys are
 * skipped. Writing emits both keys in a fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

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
class CurrentMinutesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CurrentMinutesResponse>() {

    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * "minutes", 1 for "is_chargeable" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minutes",
            "is_chargeable")

    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts a JSON null and returns
     * null.
     */
    private val minutesAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "minutes")

    private val isChargeableAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isChargeable")

    override fun fromJson(reader: JsonReader): CurrentMinutesResponse {
        // A key that never appears leaves its local null, and a repeated key overwrites the
        // earlier value, so {"minutes":5,"minutes":7} yields 7.
        var minutes: Int? = null
        var isChargeable: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
              minutes = minutesAdapter.fromJson(reader)
            }
            1 -> {
              isChargeable = isChargeableAdapter.fromJson(reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        return CurrentMinutesResponse(
            minutes = minutes,
            isChargeable = isChargeable
        )
    }

    override fun toJson(writer: JsonWriter, value_: CurrentMinutesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minutes")
        // With the writer's default of serializeNulls off, a null minutes drops the whole
        // "minutes" pair from the output.
        minutesAdapter.toJson(writer, value_.minutes)
        writer.name("is_chargeable")
        isChargeableAdapter.toJson(writer, value_.isChargeable)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CurrentMinutesResponse)"
}
