package launchers

import kotlinx.coroutines.flow.Flow
import vh.Genre

interface LaunchersRepository {
    suspend fun getGameLaunchers(gameId: Int): Flow<List<Genre>>
}
