/*
 * Carries promo code error messages as a required, non-null string list.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromocodeError(
    @Json(name = "code") val code: List<String>,
)
