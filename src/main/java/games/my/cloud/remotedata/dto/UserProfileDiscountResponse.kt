/*
 * Describes a discount offer whose six fields are all nullable, so a key that is missing or null
 * decodes to null instead of making decoding fail.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileDiscountResponse(
    @Json(name = "product")
    val product: String?,
    @Json(name = "slug")
    val slug: String?,
    @Json(name = "price")
    val price: String?,
    @Json(name = "percent")
    val percent: Int?,
    @Json(name = "expires_at")
    val expiresAt: String?,
    @Json(name = "banner_text")
    val bannerText: String?
)
