package games.my.cloud.localdata.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.cache.model.CachedGame
import app.cache.model.CachedGameLauncher
import app.cache.model.CachedGameWithLaunchers
import app.cache.model.GameDefaultLauncher
import kotlinx.coroutines.flow.Flow

@Dao
interface GamesDao {

    @Transaction
    @Query("SELECT * FROM cached_games WHERE id = :gameId")
    suspend fun getGame(gameId: Int): CachedGameWithLaunchers

    /**
     * Emits null when the game has no default row, and emits again when the table changes.
     */
    @Query("SELECT launcher_id FROM cached_default_launcher WHERE game_id = :gameId")
    fun getDefaultLauncherFlow(gameId: Int): Flow<Int?>

    @Transaction
    @Query("SELECT * FROM cached_games WHERE id = :gameId")
    fun getGameFlow(gameId: Int): Flow<CachedGameWithLaunchers?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGames(games: List<CachedGame>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLaunchers(launchers: List<CachedGameLauncher>)

    @Query("DELETE FROM cached_default_launcher WHERE game_id = :gameId")
    suspend fun clearDefaultLauncher(gameId: Int)

    @Update
    suspend fun updateGames(games: List<CachedGame>)

    /**
     * The update rewrites rows that already exist, and the REPLACE insert adds the missing ones.
     * Only the games are written here, not the launchers in each item.
     */
    @Transaction
    suspend fun cacheGames(list: List<CachedGameWithLaunchers>) {
        val games = list.map { it.game }
        updateGames(games)
        insertGames(games)
    }

    @Query("DELETE FROM cached_games_launchers WHERE game_id = :gameId")
    suspend fun clearLaunchers(gameId: Int)

    /**
     * Deleting all of the game's launchers first drops any that are not in the new list. The list
     * itself is inserted unfiltered.
     */
    @Transaction
    suspend fun cacheLaunchers(gameId: Int, launchers: List<CachedGameLauncher>) {
        clearLaunchers(gameId)

        insertLaunchers(launchers)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDefaultLauncher(launcher: GameDefaultLauncher)

    /**
     * A null launcherId only clears the default, so the game is left with no default launcher.
     */
    @Transaction
    suspend fun setDefaultLauncher(gameId: Int, launcherId: Int?) {
        clearDefaultLauncher(gameId)

        launcherId?.let {
            insertDefaultLauncher(GameDefaultLauncher(gameId, it))
        }
    }

}
