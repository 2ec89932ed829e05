package reward

import games.my.cloud.remotedata.dto.CheckEventResponse
import result.CloudResult

/** The server's check for reward events recorded for a device id; null when there are none. */
interface CheckEventRepo {
    suspend fun checkEvent(eventId: String): CloudResult<CheckEventResponse?>
}
