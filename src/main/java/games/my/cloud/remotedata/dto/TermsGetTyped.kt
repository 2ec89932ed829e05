/*
 * Maps the JSON key below onto the required cloudGaming terms field.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsGetTyped(
    @Json(name = "ggljghapocutrxffpcdvhbdiabmqustr") val cloudGaming: TermsGetCloud
)
