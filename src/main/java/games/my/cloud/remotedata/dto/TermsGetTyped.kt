package games.my.cloud.remotedata.dto

import typeutil.Json
import typeutil.JsonClass

/**
 * The JSON key must match exactly; if it is absent, parsing throws.
 */
@JsonClass(generateAdapter = true)
internal data class TermsGetTyped(
    @Json(name = "ggljghapocutrxffpcdvhbdiabmqustr") val cloudGaming: TermsGetCloud
)
