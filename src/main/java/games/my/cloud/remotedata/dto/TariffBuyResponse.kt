/*
 * Carries two nullable fields, url and order_id, mapped from JSON by Moshi.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TariffBuyResponse(
    @Json(name = "url")
    val url: String?,

    @Json(name = "order_id")
    val orderId: Long?
)
