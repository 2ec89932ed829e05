/*
 * Converts TermsGetUrl to and from a JSON object by hand. fromJson walks the object's keys and
 * matches each against a fixed options table, whose index order drives the when branches; it
 * builds the result only after both keys were seen with non-null values. toJson writes both keys
 * in the same fixed order. Both directions share one String adapter that is taken from the Moshi
 * instance when the adapter is constructed.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class TermsGetUrlJsonAdapter(moshi: Moshi) : JsonAdapter<TermsGetUrl>() {
    /**
     * Index 0 is ru and index 1 is url, and the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ru", "url")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ru")
    override fun fromJson(reader: JsonReader): TermsGetUrl {
        var title: String? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key fails at once with unexpectedNull instead
                // of being stored.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ru", "ru", reader)
                1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown field: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so construction throws missingProperty;
        // for example, {"ru":"a"} fails for url.
        return TermsGetUrl(
            title ?: throw Util.missingProperty("ru", "ru", reader),
            content ?: throw Util.missingProperty("url", "url", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: TermsGetUrl?) {
        // Writing null is rejected here, so a caller that needs null output must wrap this adapter
        // with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("ru")
        stringAdapter.toJson(writer, value_.ru,)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url,)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TermsGetUrl)"
}
