/*
 * Response holding an optional server load, which is null when the value is absent.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerLoadResponse(
    @Json(name = "server_load")
    val load: Double?
)
