/*
 * Android payload for a tariff plan, parsed by Moshi: payload lines, a label, a hide flag and an
 * order.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so an absent key parses as null.
 */
@JsonClass(generateAdapter = true)
data class TariffPlanPayloads(
    @Json(name = "lines") val lines: List<TariffPlanPayload>?,
    @Json(name = "label") val label: String?,
    @Json(name = "is_hide") val isHide: Boolean?,
    @Json(name = "order") val order: Int?
)
