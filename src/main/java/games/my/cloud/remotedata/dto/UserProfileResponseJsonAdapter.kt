/*
 * Converts the user profile response between JSON and UserProfileResponse with Moshi. fromJson
 * walks the object's keys once, matches each against options and hands the value to one of five
 * shared adapters, then builds the object from the collected locals. toJson writes the same
 * fourteen keys back in the same order. The nested session and plan objects go through their own
 * adapters, which come from the supplied Moshi instance, so that instance must be able to provide
 * them.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class UserProfileResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserProfileResponse>() {
    /**
     * Key order here fixes the branch numbers in fromJson, because selectName returns a key's
     * position in this list; "plan", for example, is at 7. Inserting or reordering a key means
     * renumbering every branch after it.
     */
    val options: JsonReader.Options = JsonReader.Options.of("error", "username", "email",
        "minutes_balance", "minutes_played", "name", "session", "plan", "subscribed_till",
        "is_subscription_prolongs", "is_subscription_active", "lost_frames", "ping",
        "is_terms_outdated")

    /**
     * One adapter serves all seven string fields, not only error. The Long and Boolean adapters
     * below are shared the same way, and they use javaObjectType so that their types match the
     * nullable properties.
     */
    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "minutesBalance")

    val sessionAdapter: JsonAdapter<UserProfileSessionResponse?> =
        moshi.adapter(UserProfileSessionResponse::class.java, emptySet(), "session")

    val planAdapter: JsonAdapter<UserProfilePlanResponse?> =
        moshi.adapter(UserProfilePlanResponse::class.java, emptySet(), "plan")

    val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isSubscriptionProlongs")

    override fun fromJson(reader: JsonReader): UserProfileResponse {
        reader.beginObject()
        var error: String? = null
        var username: String? = null
        var email: String? = null
        var minutesBalance: Long? = null
        var minutesPlayed: Long? = null
        var name: String? = null
        var session: UserProfileSessionResponse? = null
        var plan: UserProfilePlanResponse? = null
        var subscribedTill: String? = null
        var isSubscriptionProlongs: Boolean? = null
        var isSubscriptionActive: Boolean? = null
        var lostFrames: String? = null
        var ping: String? = null
        var isTermsOutdated: Boolean? = null
        // Each key that is present sets its local, a key that never appears leaves it null, and a
        // repeated key keeps its last value. For example, {"username":"a","extra":1,"ping":"20"}
        // sets username to "a", skips extra, sets ping to "20", and leaves the other twelve fields
        // null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> error = stringAdapter.fromJson(reader)
                1 -> username = stringAdapter.fromJson(reader)
                2 -> email = stringAdapter.fromJson(reader)
                3 -> minutesBalance = longAdapter.fromJson(reader)
                4 -> minutesPlayed = longAdapter.fromJson(reader)
                5 -> name = stringAdapter.fromJson(reader)
                6 -> session = sessionAdapter.fromJson(reader)
                7 -> plan = planAdapter.fromJson(reader)
                8 -> subscribedTill = stringAdapter.fromJson(reader)
                9 -> isSubscriptionProlongs = booleanAdapter.fromJson(reader)
                10 -> isSubscriptionActive = booleanAdapter.fromJson(reader)
                11 -> lostFrames = stringAdapter.fromJson(reader)
                12 -> ping = stringAdapter.fromJson(reader)
                13 -> isTermsOutdated = booleanAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so the name must be skipped
                    // before its value. Skipping both drops unknown keys instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserProfileResponse(
            error, username, email, minutesBalance, minutesPlayed, name, session, plan,
            subscribedTill, isSubscriptionProlongs, isSubscriptionActive, lostFrames, ping,
            isTermsOutdated)
    }

    override fun toJson(writer: JsonWriter, value_: UserProfileResponse?) {
        // A null top-level value is rejected rather than written as JSON null, so callers that
        // need nulls must use a null-safe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named even when its property is null. The field adapter then receives the
        // null, and whether the key stays in the output depends on the writer's null setting.
        writer.beginObject()
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("minutes_balance")
        longAdapter.toJson(writer, value_.minutesBalance)
        writer.name("minutes_played")
        longAdapter.toJson(writer, value_.minutesPlayed)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("session")
        sessionAdapter.toJson(writer, value_.session)
        writer.name("plan")
        planAdapter.toJson(writer, value_.plan)
        writer.name("subscribed_till")
        stringAdapter.toJson(writer, value_.subscribedTill)
        writer.name("is_subscription_prolongs")
        booleanAdapter.toJson(writer, value_.isSubscriptionProlongs)
        writer.name("is_subscription_active")
        booleanAdapter.toJson(writer, value_.isSubscriptionActive)
        writer.name("lost_frames")
        stringAdapter.toJson(writer, value_.lostFrames)
        writer.name("ping")
        stringAdapter.toJson(writer, value_.ping)
        writer.name("is_terms_outdated")
        booleanAdapter.toJson(writer, value_.isTermsOutdated)
        writer.endObject()
    }

    /**
     * The 39 is only the builder's initial capacity, and the text grows past it as needed.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UserProfileResponse").append(')')
    }
}
