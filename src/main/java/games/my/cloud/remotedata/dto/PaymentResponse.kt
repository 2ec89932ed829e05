/*
 * Holds one payment record from JSON, with the "pk" key mapped to id and the amount kept as
 * BigDecimal; every field is nullable, so any key may be absent.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
data class PaymentResponse(
    @Json(name = "pk") val id: String?,
    @Json(name = "product_type") val productType: String?,
    @Json(name = "amount") val amount: BigDecimal?,
    @Json(name = "created") val created: String?,
    @Json(name = "card_number") val cardNumber: String?,
    @Json(name = "key") val key: String?,
    @Json(name = "receipt_url") val receiptUrl: String?,
    @Json(name = "promocode") val promoCode: String?,
)
