package games.my.cloud.remotedata.dto

import typeutil.JsonName
import typeutil.JsonModel

/**
 * error is optional; absent and null both leave it null.
 */
@JsonModel(generateAdapter = true)
data class CheckGeoResponse(
    @JsonName(name = "error")
    val error: String?,
)
