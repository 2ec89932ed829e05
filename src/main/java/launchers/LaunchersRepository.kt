package launchers

import kotlinx.coroutines.flow.Flow
import vh.Genre

interface LaunchersRepository {
    suspend fun getGameLaunchers(gameId: Int): Flow<List<Genre>>
    /** The launcher chosen for the game, as it changes; null when none is chosen. */
    fun observeLauncherId(gameId: Int): Flow<Int?>
}
