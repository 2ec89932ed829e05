/*
 * Request body with a force_update flag that defaults to true when it is not given.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuyTariffRequest(
    @Json(name = "force_update") val forceUpdate: Boolean = true,
)
