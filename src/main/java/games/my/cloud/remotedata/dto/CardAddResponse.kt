package games.my.cloud.remotedata.dto

import typeutil.JsonName
import typeutil.JsonModel

/**
 * Body read back after adding a card; url is required and must be non-null.
 */
@JsonModel(generateAdapter = true)
data class CardAddResponse(@JsonName(name = "url") val url: String)
