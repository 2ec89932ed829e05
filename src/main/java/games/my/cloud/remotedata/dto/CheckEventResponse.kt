package games.my.cloud.remotedata.dto

import typeutil.JsonName
import typeutil.JsonModel

/**
 * Wraps the events list; the adapter reads it from the events key and requires it.
 */
@JsonModel(generateAdapter = true)
class CheckEventResponse(
    @JsonName val events: List<Event>
)
