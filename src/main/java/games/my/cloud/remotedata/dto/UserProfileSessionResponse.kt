/*
 * Holds the account and personal details from the profile's session object. Every property is
 * nullable, so an absent key becomes null instead of failing the parse.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileSessionResponse(
    @Json(name = "user_id") val userId: Long?,
    @Json(name = "email") val email: String?,
    @Json(name = "login") val login: String?,
    @Json(name = "birthday") val birthday: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "real_name") val realName: String?,
    @Json(name = "nickname") val nickname: String?,
    @Json(name = "sex") val sex: String?,
    @Json(name = "display_name") val displayName: String?,
    @Json(name = "is_verified") val isVerified: Boolean?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "country_id") val countryId: String?,
    @Json(name = "region_id") val regionId: String?,
    @Json(name = "locale") val locale: String?
)
