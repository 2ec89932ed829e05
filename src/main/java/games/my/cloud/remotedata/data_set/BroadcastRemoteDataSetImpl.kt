/*
 * Fetches broadcasts through the cloud API for a query string. It returns the response's results
 * list.
 */
package games.my.cloud.remotedata.data_set

import api.CloudApi
import cloud.ixsavo.BroadcastDataSource
import games.my.cloud.remotedata.dto.BroadcastResponse

class BroadcastRemoteDataSetImpl(
    private val cloudApi: CloudApi
) : BroadcastDataSource {
    override suspend fun getBroadcasts(query: String): List<BroadcastResponse> {
        val result = cloudApi.getPagedBroadcasts(query)
        // A null results field becomes an empty list, so callers never get null.
        return result.results ?: emptyList()
    }
}
