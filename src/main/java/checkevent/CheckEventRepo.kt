package checkevent

import games.my.cloud.remotedata.dto.CheckEventResponse
import kotlinx.coroutines.flow.Flow

/** The backend's record of rewarded-ad events for a device: null when it holds none. */
interface CheckEventRepo {
    suspend fun checkEvent(eventId: String): Flow<CheckEventResponse?>
}
