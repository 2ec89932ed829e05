/*
 * Loads one page of games sorted by "-date_launch", writes them to GamesDao as launcher entities,
 * then returns them as GameItem with a flag for further pages.
 */
package games.my.cloud.repositories.games

import games.my.cloud.localdata.db.dao.GamesDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import api.CloudApi
import gamedata.GameItem
import mappers.toEntity
import mappers.toGame

class GamesNewPagingSource(
    private val api: CloudApi,
    private val gamesDao: GamesDao
) : BasePagingSource<GameItem>() {

    override suspend fun getResponse(page: Int, size: Int): Pair<List<GameItem>, Boolean> {
        val response = api.getGames(page = page, size = size, sort = "-date_launch")

        // The insert runs on Dispatchers.IO and withContext waits for it, so a failing write ends
        // this call with that error.
        withContext(Dispatchers.IO) {
            launch {
                // Update launchers database
                gamesDao.insertLaunchers(response.results?.map { it.toEntity() } ?: emptyList())
            }
        }

        Logger2.e("new, page: $page, size: $size")
        // Null results yield an empty list; the flag is true only when response.next is non-null.
        return Pair(response.results?.map { it.toGame() } ?: emptyList(), response.next != null)
    }
}
