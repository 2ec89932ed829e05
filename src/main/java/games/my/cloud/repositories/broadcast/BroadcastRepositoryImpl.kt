/*
 * Supplies broadcast messages for a logged-in user: getBroadcasts fetches them on the Default
 * dispatcher, keeps only entries flagged for display, and drops any whose text is in an in-memory
 * hidden set that hideBroadcast fills. The set lasts only as long as this instance, so hidden
 * entries come back once it is recreated.
 */
package games.my.cloud.repositories.broadcast

import app.auth.di.AuthRepository
import broadcast.Broadcast
import broadcast.BroadcastRepository
import games.my.cloud.remotedata.data_set.BroadcastRemoteDataSetImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cloud.ixsavo.BroadcastDataSource

class BroadcastRepositoryImpl(
    private val dataSource: BroadcastDataSource,
    private val authRepository: AuthRepository
) : BroadcastRepository {
    /**
     * Entries are only ever added; nothing here removes them.
     */
    private val hiddenIds = mutableSetOf<String>()
    override suspend fun hideBroadcast(id: String) {
        hiddenIds += id
    }

    override suspend fun getBroadcasts(): List<Broadcast> {
        return withContext(Dispatchers.Default) {
            // A logged-out user gets an empty list, and the data source is not called.
            if (authRepository.isLoggedIn()) {
                val userId = authRepository.getUserId()
                (dataSource as BroadcastRemoteDataSetImpl).getBroadcasts(userId)
                    .mapNotNull {
                        // A null flag counts as not shown, and a null message becomes empty text.
                        if (it.isShow == true) {
                            Broadcast(
                                text = it.message ?: "",
                            )
                        } else {
                            null
                        }
                    }
                    .filter {
                        !hiddenIds.contains(it.text)
                    }
            } else {
                emptyList()
            }
        }
    }
}
