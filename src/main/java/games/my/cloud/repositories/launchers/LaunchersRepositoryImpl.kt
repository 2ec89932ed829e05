package games.my.cloud.repositories.launchers

import games.my.cloud.localdata.db.dao.GamesDao
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import api.CloudApi
import app.auth.di.AuthRepository
import vh.Genre
import mappers.toDomain
import mappers.toEntity
import launchers.LaunchersRepository

internal class LaunchersRepositoryImpl(
    private val cloudApi: CloudApi,
    val gamesDao: GamesDao,
    private val authRepository: AuthRepository
) : LaunchersRepository {
    /**
     * withContext returns only after the launched refresh finishes, so callers get the flow once
     * the cache is updated; a failed refresh keeps cached launchers, and with none fails this call.
     */
    override suspend fun getGameLaunchers(gameId: Int): Flow<List<Genre>> = withContext(Dispatchers.IO) {
        // Refreshes the cached launchers of the game from the server
        launch {
            try {
                val token = authRepository.getAccessTokenForLoggedIn()
                val id = gameId.toString()
                val response = cloudApi.getGame(token, id)
                gamesDao.replaceLaunchers(gameId, response.toEntity().launchers)

                val default = response.gameLaunchers
                // Only a single returned launcher is passed to clearDefaultLauncher; none or several
                // leave it untouched.
                if (default?.size == 1) {
                    gamesDao.clearDefaultLauncher(gameId, default.first().id)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Keep serving the cached launchers
                if (gamesDao.getGameFlow(gameId).first()?.launchers.isNullOrEmpty()) throw e
            }
        }

        gamesDao.getGameFlow(gameId).map { gameEntity -> gameEntity?.launchers.orEmpty().map { it.toDomain() } }
    }

    override fun observeLauncherId(gameId: Int): Flow<Int?> = gamesDao.getDefaultLauncherFlow(gameId)
}
