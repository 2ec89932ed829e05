package games.my.cloud.remotedata.dto

import typeutil.JsonName
import typeutil.JsonModel

/**
 * Both slug and amount are optional and stay null when absent.
 */
@JsonModel(generateAdapter = true)
data class CodesResponseData(
    @JsonName(name = "slug")
    val slug: String?,
    @JsonName(name = "amount")
    val amount: Int?
)
