package games.my.cloud.remotedata.dto

import typeutil.g_2
import typeutil.i_2

/**
 * Both fields are nullable, so a reply may omit either.
 */
@i_2(generateAdapter = true)
data class TariffBuyResponse(
    @g_2(name = "url")
    val url: String?,

    @g_2(name = "order_id")
    val orderId: Long?
)
