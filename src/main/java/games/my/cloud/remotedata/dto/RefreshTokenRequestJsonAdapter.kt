/*
 * Converts RefreshTokenRequest to and from a JSON object with a single field, using Moshi.
 * fromJson walks the object's names and matches refresh_token through the options table. It hands
 * the value to a String adapter obtained from the Moshi instance and skips every other name.
 * toJson writes back that same single field.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RefreshTokenRequest>() {
  /**
   * selectName returns 0 for refresh_token and -1 for any name not in this table.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("refresh_token")

  private val refreshTokenAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "refreshToken")

  override fun fromJson(reader: JsonReader): RefreshTokenRequest {
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          refreshToken = refreshTokenAdapter.fromJson(reader)
          // An explicit JSON null for the key fails here, so no request is built without a token.
          if (refreshToken == null) {
            throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, refreshToken is still null and missingProperty is thrown; if the
    // key repeats, the last value wins.
    return RefreshTokenRequest(
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RefreshTokenRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("refresh_token")
    refreshTokenAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RefreshTokenRequest)"
}
