/*
 * A tariff plan from the server, parsed by Moshi: id, name, slug and plan type are required, while
 * the other fields may be null.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If any non-null key is absent, parsing fails with an error instead of producing a partial plan.
 */
@JsonClass(generateAdapter = true)
data class TariffPlanResponse(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "price") val price: String?,
    @Json(name = "slug") val slug: String,
    @Json(name = "included_minutes") val minutes: Int?,
    @Json(name = "plan_type") val type: Int,
    @Json(name = "lines") val lines: List<String>?,
    @Json(name = "android_payload") val androidPayload: TariffPlanPayloads?,
    @Json(name = "discount") val discount: PlanDiscountResponse?
)
