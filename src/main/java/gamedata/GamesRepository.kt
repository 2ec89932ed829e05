/*
 * Game data calls, all suspending: paged GameItem lists by category, or by search text, filters
 * and sort, and a game's GameInfo. It also holds the launcher start data and the launch queue
 * calls that fetch, check, repeat or clear queue data. Paged results come as flows of PagingData.
 */
package gamedata

import androidx.paging.PagingData
import domain.QueueResult
import games.my.cloud.base.commonmodels.GameCategoryType
import games.my.cloud.repositories.games.SortType
import kotlinx.coroutines.flow.Flow

interface GamesRepository {
    suspend fun getGamesPaged(category: GameCategoryType, pageSize: Int): Flow<PagingData<GameItem>>
    suspend fun searchGames(
        search: String?,
        onlyFree: Boolean,
        onlyGamepadSupport: Boolean,
        genres: List<String>?,
        launchers: List<String>?,
        pageSize: Int,
        sort: SortType
    ): Flow<PagingData<GameItem>>
    suspend fun getLauncherStartData(gameId: Int): String
    suspend fun getInitQueueData(launcherId: Int): QueueResult
    suspend fun checkInitQueueData(launcherId: Int): Boolean
    suspend fun clearQueue()
    suspend fun getRepeatQueueData(): QueueResult
    suspend fun getGameInfo(gameId: Int): GameInfo
}
