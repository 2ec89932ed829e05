/*
 * Fetches one page of recommended games from the API without a token, stores the raw results
 * through the games DAO, then maps them to GameItem for the paging base class.
 */
package games.my.cloud.repositories.games

import api.CloudApi
import gamedata.GameItem
import games.my.cloud.localdata.db.dao.GamesDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import mappers.toEntity
import mappers.toGame

class GamesRecommendPagingSource(
    private val api: CloudApi,
    private val gamesDao: GamesDao
) : BasePagingSource<GameItem>() {

    override suspend fun getResponse(page: Int, size: Int): Pair<List<GameItem>, Boolean> {
        val response = api.getRecommended(page, size)
        withContext(Dispatchers.IO) {
            launch {
                gamesDao.insertLaunchers(response.results?.map { it.toEntity() } ?: listOf())
            }
        }
        Logger2.log("recommend, page: $page, size: $size")
        // The flag is true whenever the response has a non-null next; null results yield an empty
        // item list.
        return Pair(response.results?.map { it.toGame() } ?: listOf(), response.next != null)
    }
}
