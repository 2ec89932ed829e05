/*
 * Holds the newsletter consent flag from JSON, which is nullable, so an absent key gives null.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileSettingsResponse(
    @Json(name = "newsletter_consent") val newsletterConsent: Boolean?
)
