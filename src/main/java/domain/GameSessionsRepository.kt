/*
 * Supplies past game sessions as a Flow of PagingData pages.
 */
package domain

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

interface GameSessionsRepository {
    suspend fun getGameSessionsPaged(pageSize: Int): Flow<PagingData<GameSession>>
}
