/*
 * Fetches one page of the user's recent games from the API with the held access token, writes the
 * raw results to the games DAO as cache entities, and maps them to GameItem for the paging base
 * class.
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

class GamesRecentPagingSource(
    private val api: CloudApi,
    private val gamesDao: GamesDao,
    private val accessToken: String
) : BasePagingSource<GameItem>() {

    override suspend fun getResponse(page: Int, size: Int): Pair<List<GameItem>, Boolean> {
        val response = api.getRecent(page, size, accessToken)
        // withContext returns only after its launched child finishes, so the DAO insert completes
        // before this page is logged and returned; null results insert an empty list.
        withContext(Dispatchers.IO) {
            launch {
                gamesDao.insertLaunchers(response.results?.map { it.toEntity() } ?: listOf())
            }
        }
        Logger2.log("recent, page: $page, size: $size")
        return Pair(response.results?.map { it.toGame() } ?: listOf(), response.next != null)
    }
}
