/*
 * Models the user profile object Moshi decodes, combining account details, minute counters held as
 * Long, subscription flags, and nested session and plan objects. Every field is nullable, so any
 * key may be missing. The error string sits in the same object as the data fields, so one decode
 * can carry both.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The nested plan and session values are each decoded by the adapter Moshi supplies for their own
 * types, such as UserProfilePlanResponseJsonAdapter for plan.
 */
@JsonClass(generateAdapter = true)
data class UserProfileResponse (
    @Json(name = "error")
    val error: String?,
    @Json(name = "username")
    val username: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "minutes_balance")
    val minutesBalance: Long?,
    @Json(name = "minutes_played")
    val minutesPlayed: Long?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "session")
    val session: UserProfileSessionResponse?,
    @Json(name = "plan")
    val plan: UserProfilePlanResponse?,
    @Json(name = "subscribed_till")
    val subscribedTill: String?,
    @Json(name = "is_subscription_prolongs")
    val isSubscriptionProlongs: Boolean?,
    @Json(name = "is_subscription_active")
    val isSubscriptionActive: Boolean?,
    @Json(name = "lost_frames")
    val lostFrames: String?,
    @Json(name = "ping")
    val ping: String?,
    @Json(name = "is_terms_outdated")
    val isTermsOutdated: Boolean?
)
