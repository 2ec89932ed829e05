/*
 * Request body with an is_active flag that defaults to true when it is not given.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardActiveRequest(
    @Json(name = "is_active") val isActive: Boolean = true,
)
