/*
 * Caches the signed-in user as the single row of the users table, replacing it through a
 * clear-then-insert transaction.
 */
package games.my.cloud.localdata.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.cache.model.UserCached

@Dao
interface UsersDao {

    @Query("DELETE FROM users")
    suspend fun clearUsers()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: UserCached)

    /**
     * Keeps at most one user row. Passing null only clears users.
     */
    @Transaction
    suspend fun updateUser(user: UserCached?) {
        clearUsers()
        user?.let {
            insertUser(it)
        }
    }

    /**
     * Returns null when no user is cached.
     */
    @Query("SELECT * from users limit 1")
    suspend fun getUser(): UserCached?

}
