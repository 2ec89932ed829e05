/*
 * Builds a Paging 3 flow of game sessions. The access token is read once, and every paging source
 * the pager creates receives that same token.
 */
package games.my.cloud.repositories.game_sessions

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.auth.di.AuthRepository
import kotlinx.coroutines.flow.Flow
import api.CloudApi
import domain.GameSession
import domain.GameSessionsRepository

class GameSessionsRepositoryImpl(
    private val cloudApi: CloudApi,
    private val authRepository: AuthRepository
) : GameSessionsRepository {

    override suspend fun getGameSessionsPaged(pageSize: Int): Flow<PagingData<GameSession>> {
        // The token is read before the Pager exists, so a refresh that creates a new source reuses
        // it rather than fetching a fresh one.
        val token = authRepository.getAccessTokenForLoggedIn()
        // With placeholders off, the list holds only loaded items.
        return Pager(
            config = PagingConfig(pageSize = pageSize, enablePlaceholders = false),
            pagingSourceFactory = { GameSessionsPagingSource(cloudApi, token) }
        ).flow
    }
}
