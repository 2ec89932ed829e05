/*
 * Activation-code reply in which all five fields are nullable; the detail key maps to notFoundFlag
 * and the code key maps to the errors list.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivationCodeResponse(
    @Json(name = "detail") val notFoundFlag: String?,
    @Json(name = "code") val errors: List<String>?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "amount") val amount: Int?,
    @Json(name = "plan_family") val planFamily: String?,
)
