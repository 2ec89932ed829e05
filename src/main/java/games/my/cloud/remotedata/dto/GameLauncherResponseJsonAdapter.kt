/*
 * Converts GameLauncherResponse to and from a JSON object with six keys. Every property is
 * nullable, so fromJson does not fail on a missing or null value. Each recognised key is decoded
 * into a local, unknown keys are skipped, and absent keys stay null. Four string properties share
 * one nullable String adapter, while id and is_buyable use boxed Int and Boolean adapters. toJson
 * writes the six keys in the order of the option list.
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
class GameLauncherResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GameLauncherResponse>() {

    /**
     * Each index in this list is the branch number in fromJson; for example, "key_price" is 5 and
     * lands in keyPrice.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "launcher",
            "slug",
            "buy_link",
            "is_buyable",
            "key_price")

    /**
     * This is the boxed Integer adapter, so a JSON null id becomes null instead of an error.
     */
    private val idAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * launcherName, slug, buyLink and price all share this adapter, and it returns null for a JSON
     * null.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "launcherName")

    private val isBuyableAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isBuyable")

    override fun fromJson(reader: JsonReader): GameLauncherResponse {
        var id: Int? = null
        var launcherName: String? = null
        var slug: String? = null
        var buyLink: String? = null
        var isBuyable: Boolean? = null
        // The local is named keyPrice after the JSON key, and it is passed as price when the
        // object is built.
        var keyPrice: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
              id = idAdapter.fromJson(reader)
            }
            1 -> {
              launcherName = stringAdapter.fromJson(reader)
            }
            2 -> {
              slug = stringAdapter.fromJson(reader)
            }
            3 -> {
              buyLink = stringAdapter.fromJson(reader)
            }
            4 -> {
              isBuyable = isBuyableAdapter.fromJson(reader)
            }
            5 -> {
              keyPrice = stringAdapter.fromJson(reader)
            }
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
            }
        }
        reader.endObject()
        // For example, {"id":7,"slug":"abc"} yields id 7, slug "abc" and the other four fields
        // null.
        return GameLauncherResponse(
            id = id,
            launcherName = launcherName,
            slug = slug,
            buyLink = buyLink,
            isBuyable = isBuyable,
            price = keyPrice
        )
    }

    override fun toJson(writer: JsonWriter, value_: GameLauncherResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        // The launcherName property is written back under "launcher", which matches the name read
        // in branch 1.
        writer.name("launcher")
        stringAdapter.toJson(writer, value_.launcherName)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("buy_link")
        stringAdapter.toJson(writer, value_.buyLink)
        writer.name("is_buyable")
        isBuyableAdapter.toJson(writer, value_.isBuyable)
        writer.name("key_price")
        stringAdapter.toJson(writer, value_.price)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GameLauncherResponse)"
}
