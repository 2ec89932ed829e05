package games.my.cloud.remotedata.dto

import typeutil.JsonName
import typeutil.JsonModel

/**
 * data is required even when detail or error is set; both of those are optional.
 */
@JsonModel(generateAdapter = true)
data class CodesResponse(
    @JsonName(name = "detail")
    val notFoundFlag: String?,
    @JsonName(name = "error")
    val errors: List<String>?,
    @JsonName(name = "data")
    val data: List<CodesResponseData>
)
