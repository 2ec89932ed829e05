/*
 * Caches games, their launchers and each game's default launcher. The Flow queries emit again
 * whenever the tables they read change, so observers see every write made here. The transactional
 * helpers bundle deletes with inserts or updates so each replacement commits as one step.
 */
package games.my.cloud.localdata.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.cache.model.GameCached
import app.cache.model.GameLauncherCached
import app.cache.model.GameWithLaunchersCached
import app.cache.model.GameDefaultLauncher
import kotlinx.coroutines.flow.Flow

@Dao
interface GamesDao {

    @Transaction
    @Query("SELECT * from games where games.id=:gameId")
    suspend fun getGame(gameId: Int): GameWithLaunchersCached

    /**
     * LIMIT 1 keeps at most one launcher id; the flow emits null when the game has none stored.
     */
    @Query("SELECT launcher_id from game_default_launchers where game_id=:gameId LIMIT 1")
    fun getDefaultLauncherFlow(gameId: Int): Flow<Int?>

    @Transaction
    @Query("SELECT * from games where games.id=:gameId")
    fun getGameFlow(gameId: Int): Flow<GameWithLaunchersCached?>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertGames(games: List<GameCached>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateLaunchers(launchers: List<GameLauncherCached>)

    @Query("DELETE FROM game_default_launchers where game_id=:gameId")
    suspend fun clearDefaultLauncher(gameId: Int)

    @Update
    suspend fun updateGames(games: List<GameCached>)

    @Transaction
    suspend fun insertLaunchers(list: List<GameWithLaunchersCached>) {
        val games = list.map { it.game }
        // The update changes rows that already exist, and the IGNORE insert then adds only games
        // that are new. Only the game of each entry is written, not its launchers.
        updateGames(games)
        insertGames(games)
    }

    @Query("DELETE FROM game_launchers where game_id=:gameId")
    suspend fun clearLaunchers(gameId: Int)

    @Transaction
    suspend fun replaceLaunchers(gameId: Int, launchers: List<GameLauncherCached>) {
        // Deleting first removes this game's launchers that are absent from the new list before
        // the REPLACE insert runs.
        clearLaunchers(gameId)

        updateLaunchers(launchers)
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertDefaultLauncher(launcher: GameDefaultLauncher)

    @Transaction
    suspend fun clearDefaultLauncher(gameId: Int, launcherId: Int?) {
        // A null launcherId only clears the default; otherwise exactly one fresh row is written
        // for gameId.
        clearDefaultLauncher(gameId)

        launcherId?.let {
            insertDefaultLauncher(GameDefaultLauncher(gameId, it))
        }
    }

}
