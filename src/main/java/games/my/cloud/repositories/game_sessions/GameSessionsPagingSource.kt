/*
 * Fetches one page of game sessions using the token given at construction and maps each result to
 * the domain model. It returns the page together with a flag saying whether more pages exist.
 */
package games.my.cloud.repositories.game_sessions

import games.my.cloud.repositories.games.BasePagingSource
import logging.Logger2
import api.CloudApi
import domain.GameSession

class GameSessionsPagingSource(
    val api: CloudApi,
    val authToken: String
) : BasePagingSource<GameSession>() {

    override suspend fun getResponse(
        page: Int,
        size: Int
    ): Pair<List<GameSession>, Boolean> {
        val response = api.getGameSessions(page, size, authToken)
        Logger2.e("sessions: page: $page, size: $size")
        val result = response.results?.map { it.toModel() } ?: emptyList()
        // A null next link marks the last page; a null results list gives an empty page.
        return result to (response.next != null)
    }
}
