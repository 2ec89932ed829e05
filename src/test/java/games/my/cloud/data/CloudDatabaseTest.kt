/*
 * Opens the app's Room database through CloudDatabaseProvider on the Robolectric application
 * context and exercises its DAOs. The migration test first writes a version 1 file by hand with
 * raw SQLite, so the provider must upgrade it. The other tests use whatever the provider creates.
 * Each test closes the database when done.
 */
package games.my.cloud.data

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.cache.model.CardCached
import app.cache.model.GameCached
import app.cache.model.UserCached
import di.providers.CloudDatabaseProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's Room database as CloudDatabaseProvider opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudDatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun versionOneDatabaseMigratesToFifteenKeepingItsGames() = runBlocking {
        // Version 1 held the games and their launchers, before the columns added at 7 and 13.
        val file = context.getDatabasePath("my_games_cloud").apply { parentFile!!.mkdirs() }
        // The hand-written schema goes into the same file name the provider opens, so the later
        // open runs the migrations on it.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `games` (`id` INTEGER NOT NULL, `name` TEXT, `gc_id` TEXT, `gc_internal_id` TEXT, `description_short` TEXT, `description_long` TEXT, `age_limit` TEXT, `genres_local` TEXT, `publishers` TEXT, `picture` TEXT, `is_sellable` INTEGER, `video_url` TEXT, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE `game_launchers` (`id` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `launcher` TEXT NOT NULL, `slug` TEXT NOT NULL, `buy_link` TEXT, `is_buyable` INTEGER NOT NULL, `key_price` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`game_id`) REFERENCES `games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX `index_game_launchers_game_id` ON `game_launchers` (`game_id`)")
            db.execSQL("INSERT INTO games (id, name, age_limit, is_sellable) VALUES (7, 'Old game', '12', 1)")
            db.execSQL("INSERT INTO game_launchers VALUES (70, 7, 'steam', 'old-game-steam', NULL, 0, NULL)")
            // Setting the SQLite user version to 1 is what marks the file as a version 1 schema
            // for Room.
            db.version = 1
        }

        val database = CloudDatabaseProvider.provideCloudDatabase(context)
        // getGame returns the game together with its launchers, joined through game_id.
        val game = database.gamesDao().getGame(7)
        assertEquals("Old game", game.game.name)
        // isSupportGamePad comes from a column that did not exist in the version 1 table, so the
        // migrated row holds null there.
        assertNull(game.game.isSupportGamePad)
        assertEquals(listOf("steam"), game.launchers.map { it.launcherName })
        assertEquals(15, database.openHelper.readableDatabase.version)

        // The tables added on the way take rows.
        database.usersDao().insertUser(UserCached("u1", "Name", null, null, null, "mg1", null, "First", "Last", "nick",
            "mail", "", null, null, false, "", null, null, null, false, null, true))
        assertEquals("u1", database.usersDao().getUser()!!.usernameId)
        // The last constructor argument, true, is the only one of the later booleans set to true,
        // and it reads back as isSubscriptionProlongs.
        assertEquals(true, database.usersDao().getUser()!!.isSubscriptionProlongs)
        database.close()
    }

    @Test
    fun cardsKeepOneActiveAndDropThoseGoneFromTheServer() = runBlocking {
        val database = CloudDatabaseProvider.provideCloudDatabase(context)
        val cards = database.cardsDao()
        cards.insertCards(listOf(CardCached("1", "01/30", "1111", true, "visa"), CardCached("2", "02/30", "2222", false, "visa")))
        // Card 1 was inserted active; making card 2 active clears it, so exactly one card is
        // active.
        cards.setActiveCard("2")
        assertEquals(listOf("2"), cards.getCards().filter { it.isActive }.map { it.id })

        // A fresh list from the server replaces the cached one.
        cards.insertCards(listOf(CardCached("2", "02/30", "2222", true, "visa")))
        assertEquals(listOf("2"), cards.getCards().map { it.id })
        database.close()
    }

    @Test
    fun cachingGamesAgainKeepsTheirLaunchers() = runBlocking {
        val database = CloudDatabaseProvider.provideCloudDatabase(context)
        val games = database.gamesDao()
        val game = GameCached(5, "Five", null, null, null, null, null, null, null, null, false, null, true, false)
        // The game is cached first with no launchers, then launcher 50 is attached through
        // replaceLaunchers.
        games.insertLaunchers(listOf(app.cache.model.GameWithLaunchersCached(game, emptyList())))
        games.replaceLaunchers(5, listOf(app.cache.model.GameLauncherCached(50, 5, "epic", "five-epic", null, false, null)))
        // Re-inserting the game with a new name and an empty launcher list updates the name but
        // keeps launcher 50, despite the cascading foreign key on game_launchers.
        games.insertLaunchers(listOf(app.cache.model.GameWithLaunchersCached(game.copy(name = "Five again"), emptyList())))
        val cached = games.getGame(5)
        assertEquals("Five again", cached.game.name)
        assertEquals(listOf(50), cached.launchers.map { it.id })
        database.close()
    }
}
