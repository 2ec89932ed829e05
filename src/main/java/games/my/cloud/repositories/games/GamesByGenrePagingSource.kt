/*
 * Loads one page of games filtered by a single genre and caches the raw results in the local
 * database. It returns them converted to GameItem, along with a flag saying whether more pages
 * exist.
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

class GamesByGenrePagingSource(
    private val api: CloudApi,
    private val genre: String,
    private val gamesDao: GamesDao
) : BasePagingSource<GameItem>() {

    override suspend fun getResponse(page: Int, size: Int): Pair<List<GameItem>, Boolean> {
        val response = api.getGames(
            page = page, size = size, genres = listOf(genre))
        // caches the loaded games in the database
        withContext(Dispatchers.IO) {
            launch {
                gamesDao.insertLaunchers(
                    response.results?.map { it.toEntity() }
                        ?: emptyList()
                )
            }
        }
        Logger2.e("genre: $genre, page: $page, size: $size")
        // The inner return exits getResponse directly. When results is null the page is empty, but
        // next still decides whether paging continues.
        return response.results?.map { it.toGame() }?.let { games ->
            return games to (response.next != null)
        } ?: (emptyList<GameItem>() to (response.next != null))
    }
}
