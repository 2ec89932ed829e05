/*
 * Models a JSON object whose only field, url, is a required string.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardAddResponse(@Json(name = "url") val url: String)
