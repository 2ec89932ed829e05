/*
 * Declares the Room database behind the local cache: its entity classes, the schema version and
 * one abstract getter per DAO, which Room implements at runtime.
 */
package games.my.cloud.localdata.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.cache.model.CardCached
import app.cache.model.GameCached
import app.cache.model.GameLauncherCached
import app.cache.model.TariffPlanCached
import app.cache.model.GameDefaultLauncher
import app.cache.model.UserCached
import games.my.cloud.localdata.db.dao.CardsDao
import games.my.cloud.localdata.db.dao.GamesDao
import games.my.cloud.localdata.db.dao.TariffPlansDao
import games.my.cloud.localdata.db.dao.UsersDao

/**
 * Here must be kept all DAOs only
 */
@Database(
    entities = [
        UserCached::class,
        GameCached::class, GameLauncherCached::class,
        GameDefaultLauncher::class,
        CardCached::class, TariffPlanCached::class
    ],
    version = 15
)
/**
 * Raise the version number whenever a listed entity's schema changes, because Room compares it
 * with the schema already stored on the device.
 */
abstract class CloudDatabase : RoomDatabase() {

    abstract fun usersDao(): UsersDao
    abstract fun gamesDao(): GamesDao

    abstract fun cardsDao(): CardsDao

    abstract fun tariffPlansDao(): TariffPlansDao

}
