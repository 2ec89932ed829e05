/*
 * Fetches one page of games from CloudApi using the filters held in the constructor, stores the
 * results through GamesDao as launcher entities, then returns them as GameItem with a flag telling
 * whether another page exists.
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

class GamesFilterPagingSource(
    private val gamesDao: GamesDao,
    private val api: CloudApi,

    private val query: String?,
    private val free: Boolean,
    private val genres: List<String>?,
    private val launchers: List<String>?,
    private val gamepadOnly: Boolean,
    private val sort: SortType,

    ) : BasePagingSource<GameItem>() {

    override suspend fun getResponse(page: Int, size: Int): Pair<List<GameItem>, Boolean> {
        // Off flags and empty lists become null rather than false or empty, so only active filters
        // are set on the request; launchers are joined into one string, e.g. ["a","b"] gives
        // "a,b", while genres stay a list.
        val _free = if(free) true else null
        val _controller = if(gamepadOnly) true else null
        val _genres = if(genres.isNullOrEmpty()) null else genres
        val _launchers = if(launchers.isNullOrEmpty()) null else launchers.joinToString(",")
        val _sort = sort.param

        val response = api.getGames(
            page = page, size = size,
            sort = _sort, query = query, free = _free, genres = _genres, launchers = _launchers,
            gamepadOnly = _controller)

        // withContext returns only after the launched insert completes, so the database write ends
        // before the page is returned.
        withContext(Dispatchers.IO) {
            launch {
                // Update launchers database
                gamesDao.insertLaunchers(response.results?.map { it.toEntity() } ?: emptyList())
            }
        }

        Logger2.e("search: $query, page: $page, size: $size, free: $free, genres: $genres, launchers: $launchers , gamepadOnly: $gamepadOnly")
        // Null results give an empty page; a non-null next link means more pages remain.
        return Pair(response.results?.map { it.toGame() } ?: emptyList(), response.next != null)
    }

}
