package games.my.cloud.remotedata.dto

import typeutil.JsonName
import typeutil.JsonModel

/**
 * Only pk is required; every other field may be absent or null and stays null.
 */
@JsonModel(generateAdapter = true)
data class CardResponse(
    @JsonName(name = "pk")
    val id: String,
    @JsonName(name = "exp_date")
    val expiration: String?,
    @JsonName(name = "card_number")
    val endNumber: String?,
    @JsonName(name = "is_active")
    val isActive: Boolean?,
    @JsonName(name = "payment_system")
    val paymentSystem: String?
)
