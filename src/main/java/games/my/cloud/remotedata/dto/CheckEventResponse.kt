/*
 * Holds the required events list, keyed in JSON by its property name.
 */
package games.my.cloud.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CheckEventResponse(
    @Json val events: List<Event>
)
