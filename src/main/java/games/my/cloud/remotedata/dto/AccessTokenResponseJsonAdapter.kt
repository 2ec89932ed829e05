/*
 * Converts AccessTokenResponse to and from a JSON object keyed access_token, refresh_token and
 * expires_in. fromJson records in a bit mask which keys it read. When all three were present it
 * calls the normal constructor; otherwise it calls the default-arguments constructor, found by
 * reflection and cached. toJson always writes all three keys, nulls included.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Constructor

/**
 * Generated code
 */
class AccessTokenResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<AccessTokenResponse>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("access_token", "refresh_token", "expires_in")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "accessToken")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "expiresIn")

    /**
     * Cached reflective constructor. It is volatile so a lookup made on one thread is seen by
     * others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AccessTokenResponse>? = null

    override
    public fun fromJson(reader: JsonReader): AccessTokenResponse {
        reader.beginObject()

        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresIn: Long? = null
        // Bits 0, 1 and 2 start set for access_token, refresh_token and expires_in, and each is
        // cleared when its key is read. A set bit tells the default constructor to use that
        // parameter's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    expiresIn = longAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -8 is -1 with the low three bits cleared, so every key was present. For example, if only
        // access_token appears, mask0 ends as -2 and the reflective path runs with the other two
        // fields defaulted.
        return if (mask0 == -8) {
            AccessTokenResponse(
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                    expiresIn = expiresIn
            )
        } else {
            // The parameter list is the three fields, then the int mask, then the marker type that
            // separates this constructor from the primary one.
            val localConstructor: Constructor<AccessTokenResponse> =
                    this.constructorRef ?: AccessTokenResponse::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Long::class.javaObjectType, Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    accessToken,
                    refreshToken,
                    expiresIn,
                    mask0,
                    null
            )
        }
    }

    override
    public fun toJson(writer: JsonWriter, value_: AccessTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("expires_in")
        longAdapter.toJson(writer, value_.expiresIn)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(AccessTokenResponse)"

}
