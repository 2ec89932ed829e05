/*
 * Describes a tariff plan received as JSON. The generated adapter requires id, name, plan_family,
 * days and plan_type to be present and non-null. Every other field may be absent or null, and both
 * discount fields use the PlanDiscountResponse type.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TariffPlanDescResponse(
    @Json(name = "id")
    val id: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "included_minutes")
    val includedMinutes: Int?,
    @Json(name = "pk_plan")
    val pk_plan: String?,
    @Json(name = "price")
    val price: String?,
    @Json(name = "discount")
    val discount: PlanDiscountResponse?,
    @Json(name = "prolongation_discount")
    val prolongation_discount: PlanDiscountResponse?,
    @Json(name = "plan_family")
    val planFamily: String,
    @Json(name = "days")
    val days: Int,
    @Json(name = "is_final_price")
    val is_final_price: Boolean?,
    @Json(name = "plan_type")
    val planType: Int,
    @Json(name = "slug")
    val slug: String?
)
