package games.my.cloud.localdata.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.cache.model.UserCached

@Dao
interface UsersDao {

    @Query("DELETE FROM active_session")
    suspend fun clearActiveSession()

    @Query("DELETE FROM users")
    suspend fun clearUsers()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: UserCached)

    /**
     * Keeps at most one user row. Passing null only clears users and leaves active_session
     * untouched.
     */
    @Transaction
    suspend fun setUser(user: UserCached?) {
        clearUsers()
        user?.let {
            insertUser(it)
        }
    }

    /**
     * getUser relies on setUser having kept a single row.
     */
    @Query("SELECT * FROM users LIMIT 1")
    suspend fun getUser(): UserCached?

}
