package games.my.cloud.remotedata.dto

import typeutil.JsonName
import typeutil.JsonModel

/**
 * Request body carrying a single required code string under the code key.
 */
@JsonModel(generateAdapter = true)
data class CodesRequest(
    @JsonName(name = "code")
    val code: String
)
