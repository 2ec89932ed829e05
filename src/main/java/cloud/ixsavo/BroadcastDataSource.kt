package cloud.ixsavo

import games.my.cloud.remotedata.dto.BroadcastResponse

/**
 * Where the broadcast banners come from.
 */
interface BroadcastDataSource {
    suspend fun getBroadcasts(query: String): List<BroadcastResponse>
}
