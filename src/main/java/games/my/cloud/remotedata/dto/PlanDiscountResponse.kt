/*
 * Holds one plan discount, where slug and price must be non-null and percent, expiry and priority
 * may be missing.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlanDiscountResponse(
    @Json(name = "slug") val slug: String,
    @Json(name = "price") val price: String,
    @Json(name = "percent") val percent: String?,
    @Json(name = "expires_at") val expiresAt: String?,
    @Json(name = "priority") val priority: Int?,
)
