/*
 * Reads and writes UserProfileSessionResponse, the nested session object inside the user profile
 * response, as JSON with Moshi. fromJson scans keys in whatever order they arrive, maps each to a
 * local through options, and passes the locals to the constructor in declaration order. toJson
 * emits all fifteen keys in a fixed order. Three shared adapters from the supplied Moshi handle
 * the one Long field, the one Boolean field and the thirteen String fields.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class UserProfileSessionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserProfileSessionResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("user_id", "email", "login",
        "birthday", "first_name", "last_name", "real_name", "nickname", "sex", "display_name",
        "is_verified", "phone", "country_id", "region_id", "locale")

    /**
     * Requested as the boxed class so that the adapter's type is Long?, which matches the nullable
     * userId.
     */
    val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "userId")

    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isVerified")

    override fun fromJson(reader: JsonReader): UserProfileSessionResponse {
        reader.beginObject()
        var userId: Long? = null
        var email: String? = null
        var login: String? = null
        var birthday: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var realName: String? = null
        var nickname: String? = null
        var sex: String? = null
        var displayName: String? = null
        var isVerified: Boolean? = null
        var phone: String? = null
        var countryId: String? = null
        var regionId: String? = null
        var locale: String? = null
        // No key is required, so an empty object {} yields an instance with all fifteen properties
        // null, while a duplicated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = longAdapter.fromJson(reader)
                1 -> email = stringAdapter.fromJson(reader)
                2 -> login = stringAdapter.fromJson(reader)
                3 -> birthday = stringAdapter.fromJson(reader)
                4 -> firstName = stringAdapter.fromJson(reader)
                5 -> lastName = stringAdapter.fromJson(reader)
                6 -> realName = stringAdapter.fromJson(reader)
                7 -> nickname = stringAdapter.fromJson(reader)
                8 -> sex = stringAdapter.fromJson(reader)
                9 -> displayName = stringAdapter.fromJson(reader)
                10 -> isVerified = booleanAdapter.fromJson(reader)
                11 -> phone = stringAdapter.fromJson(reader)
                12 -> countryId = stringAdapter.fromJson(reader)
                13 -> regionId = stringAdapter.fromJson(reader)
                14 -> locale = stringAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key such as "avatar" returns -1 and leaves its name pending. The
                    // name is skipped first and then its value, whatever shape the value has.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must follow the constructor's parameter
        // order.
        return UserProfileSessionResponse(
            userId, email, login, birthday, firstName, lastName, realName, nickname, sex,
            displayName, isVerified, phone, countryId, regionId, locale)
    }

    override fun toJson(writer: JsonWriter, value_: UserProfileSessionResponse?) {
        // Only non-null values are written, and nullable use must go through nullSafe, as the
        // message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        longAdapter.toJson(writer, value_.userId)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("login")
        stringAdapter.toJson(writer, value_.login)
        writer.name("birthday")
        stringAdapter.toJson(writer, value_.birthday)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("real_name")
        stringAdapter.toJson(writer, value_.realName)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("sex")
        stringAdapter.toJson(writer, value_.sex)
        writer.name("display_name")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("is_verified")
        booleanAdapter.toJson(writer, value_.isVerified)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("country_id")
        stringAdapter.toJson(writer, value_.countryId)
        writer.name("region_id")
        stringAdapter.toJson(writer, value_.regionId)
        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)
        writer.endObject()
    }

    /**
     * 48 is an initial capacity equal to the length of the produced text.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("UserProfileSessionResponse").append(')')
    }
}
