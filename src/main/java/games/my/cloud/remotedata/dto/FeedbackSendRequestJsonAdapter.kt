/*
 * Reads and writes FeedbackSendRequest as a JSON object with the keys "game_session", "rating",
 * "tags" and "text". fromJson collects values into nullable locals while scanning keys in any
 * order. It rejects an explicit null for the three required fields as they are read, and a missing
 * required key once the object ends. The nested adapters come from the Moshi instance passed in,
 * including a parameterized one for the List<String> of tags. toJson writes the four keys in a
 * fixed order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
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
class FeedbackSendRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackSendRequest>() {

    /**
     * Positions 0 to 3 here are the branch numbers in fromJson, so reordering one without the
     * other sends values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("game_session",
            "rating",
            "tags",
            "text")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "gameSession")

    /**
     * Int::class.java requests the primitive int adapter, so a JSON null rating is rejected rather
     * than becoming null.
     */
    private val ratingAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "rating")

    /**
     * Types.newParameterizedType builds List<String>, so each element is read as a string; an
     * empty array gives an empty list, not null.
     */
    private val tagsAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "tags")

    private val textAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): FeedbackSendRequest {
        var gameSession: String? = null
        // The local is boxed so that a rating not yet seen can be told apart from any real rating,
        // including 0.
        var rating: Int? = null
        var tags: List<String>? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
              gameSession = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("gameSession", "game_session", reader)
            }
            1 -> {
              rating = ratingAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("rating", "rating", reader)
            }
            2 -> {
              tags = tagsAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("tags", "tags", reader)
            }
            3 -> {
              text = textAdapter.fromJson(reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        // For example, {"game_session":"s","rating":4,"tags":[]} succeeds with text null, while
        // leaving out "tags" makes missingProperty throw here.
        return FeedbackSendRequest(
            gameSession = gameSession ?: throw Util.missingProperty("gameSession", "game_session", reader),
            rating = rating ?: throw Util.missingProperty("rating", "rating", reader),
            tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
            text = text
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackSendRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("game_session")
        stringAdapter.toJson(writer, value_.gameSession)
        writer.name("rating")
        ratingAdapter.toJson(writer, value_.rating)
        writer.name("tags")
        tagsAdapter.toJson(writer, value_.tags)
        writer.name("text")
        textAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FeedbackSendRequest)"
}
