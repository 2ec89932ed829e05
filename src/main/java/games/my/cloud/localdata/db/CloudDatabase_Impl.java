/*
 * Defines the SQLite store, built on Room, for games, their launchers and default launcher choice,
 * users, payment cards and tariff plans. createOpenHelper wires a RoomOpenHelper delegate that
 * creates the six tables in a new file, turns on foreign keys and starts the invalidation tracker
 * each time the database opens, and checks that an existing file matches the expected layout. The
 * same six table names appear in the tracker, the CREATE and DROP statements, validation and
 * clearAllTables, so adding or renaming a table means editing each of those lists. The DAO
 * accessors each build one implementation on first use, pass it this database, and cache it in a
 * volatile field.
 */
package games.my.cloud.localdata.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import games.my.cloud.localdata.db.dao.CardsDao;
import games.my.cloud.localdata.db.dao.CardsDaoImpl;
import games.my.cloud.localdata.db.dao.GamesDao;
import games.my.cloud.localdata.db.dao.GamesDaoImpl;
import games.my.cloud.localdata.db.dao.TariffPlansDao;
import games.my.cloud.localdata.db.dao.TariffPlansDaoImpl;
import games.my.cloud.localdata.db.dao.UsersDao;
import games.my.cloud.localdata.db.dao.UsersDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CloudDatabase_Impl
extends CloudDatabase {
    // Each cached DAO is volatile so the unlocked fast-path read in its accessor sees a fully
    // constructed instance published under the lock.
    public volatile GamesDao _gamesDao;
    public volatile UsersDao _usersDao;
    public volatile CardsDao _cardsDao;
    public volatile TariffPlansDao _tariffPlansDao;

    // Registers all six tables with the tracker so DAO queries observing them are told when rows
    // change; both maps are empty because there are no shadow (FTS) tables and no views.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // Any table missing from this array could not be observed, so the array must list every
        // table created in createAllTables.
        return new InvalidationTracker(this, hashMap, hashMap2, new String[]{"games", "game_launchers", "users", "cards", "plans", "game_default_launchers"});
    }

    // Builds the platform open helper whose callback is the RoomOpenHelper below, which decides on
    // each open whether to create, migrate or validate the file.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is given schema version 15, the version RoomOpenHelper checks when it
        // decides whether migrations must run.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15){

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every games column except the id primary key is nullable, matching the
                // notNull=false entries expected by onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `games` (`id` INTEGER NOT NULL, `name` TEXT, `gc_id` TEXT, `gc_internal_id` TEXT, `description_short` TEXT, `description_long` TEXT, `age_limit` TEXT, `genres_local` TEXT, `publishers` TEXT, `picture` TEXT, `is_sellable` INTEGER, `video_url` TEXT, `is_support_gamepad` INTEGER, `is_on_maintenance` INTEGER, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `game_launchers` (`id` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `launcher` TEXT NOT NULL, `slug` TEXT NOT NULL, `buy_link` TEXT, `is_buyable` INTEGER NOT NULL, `key_price` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`game_id`) REFERENCES `games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Validation expects this exact non-unique index name on game_id, so renaming it
                // here without changing the TableInfo.Index makes validation fail.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_game_launchers_game_id` ON `game_launchers` (`game_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `lost_frames` INTEGER, `ping` INTEGER, `pk_plan` TEXT, `my_games_id` TEXT NOT NULL, `avatar_url` TEXT, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `nick_name` TEXT NOT NULL, `email` TEXT NOT NULL, `sex` TEXT NOT NULL, `minutes_balance` INTEGER, `minutes_played` INTEGER, `is_subscription_active` INTEGER NOT NULL, `plan_name` TEXT NOT NULL, `subscribed_till` INTEGER, `subscribe_price` TEXT, `subscribe_slug` TEXT, `is_terms_outdated` INTEGER NOT NULL, `overlimit_id` INTEGER, `is_subscription_prolongs` INTEGER, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `cards` (`id` TEXT NOT NULL, `expiration` TEXT NOT NULL, `end` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `payment_system` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `plans` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `price` TEXT NOT NULL, `original_id` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `type` INTEGER NOT NULL, `lines` TEXT, `label` TEXT, `discount` TEXT, PRIMARY KEY(`id`))");
                // game_id is the whole primary key, so a game has at most one default launcher
                // row; launcher_id has no foreign key and is not checked against game_launchers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `game_default_launchers` (`game_id` INTEGER NOT NULL, `launcher_id` INTEGER NOT NULL, PRIMARY KEY(`game_id`), FOREIGN KEY(`game_id`) REFERENCES `games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Room reads the stored identity hash from this master table on later opens and
                // compares it with the hash passed to RoomOpenHelper.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same string passed as the first hash argument of
                // RoomOpenHelper, and the two must stay equal or later opens report a schema
                // mismatch.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ed6607a354a130d3c4471cda58fbe335')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `games`");
                db.execSQL("DROP TABLE IF EXISTS `game_launchers`");
                db.execSQL("DROP TABLE IF EXISTS `users`");
                db.execSQL("DROP TABLE IF EXISTS `cards`");
                db.execSQL("DROP TABLE IF EXISTS `plans`");
                db.execSQL("DROP TABLE IF EXISTS `game_default_launchers`");
                List<RoomDatabase.Callback> list = CloudDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        Objects.requireNonNull(CloudDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> list = CloudDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        Objects.requireNonNull(CloudDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            // Runs on every open after creation or migration, storing the connection before
            // anything that issues queries through this database.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                CloudDatabase_Impl.this.mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // The tracker is set up before user callbacks run, so any query a callback makes
                // in onOpen is already tracked.
                CloudDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> list = CloudDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        CloudDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Removes Room's FTS content sync triggers before migrations run; onPostMigrate does
            // nothing, so none are recreated afterwards.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares each expected table layout with the one found in the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column takes name, SQL type, notNull flag and primary-key position, so for
                // example "id", "INTEGER", true, 1 means NOT NULL and first primary-key column,
                // while position 0 means not part of the key.
                HashMap hashMap = new HashMap(14);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap.put("gc_id", new TableInfo.Column("gc_id", "TEXT", false, 0, null, 1));
                hashMap.put("gc_internal_id", new TableInfo.Column("gc_internal_id", "TEXT", false, 0, null, 1));
                hashMap.put("description_short", new TableInfo.Column("description_short", "TEXT", false, 0, null, 1));
                hashMap.put("description_long", new TableInfo.Column("description_long", "TEXT", false, 0, null, 1));
                hashMap.put("age_limit", new TableInfo.Column("age_limit", "TEXT", false, 0, null, 1));
                hashMap.put("genres_local", new TableInfo.Column("genres_local", "TEXT", false, 0, null, 1));
                hashMap.put("publishers", new TableInfo.Column("publishers", "TEXT", false, 0, null, 1));
                hashMap.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
                hashMap.put("is_sellable", new TableInfo.Column("is_sellable", "INTEGER", false, 0, null, 1));
                hashMap.put("video_url", new TableInfo.Column("video_url", "TEXT", false, 0, null, 1));
                hashMap.put("is_support_gamepad", new TableInfo.Column("is_support_gamepad", "INTEGER", false, 0, null, 1));
                hashMap.put("is_on_maintenance", new TableInfo.Column("is_on_maintenance", "INTEGER", false, 0, null, 1));
                // games is expected to have no foreign keys and no indices, so an extra index
                // found in the file would also count as a mismatch.
                TableInfo gamesInfo = new TableInfo("games", hashMap, new HashSet(0), new HashSet(0));
                // TableInfo.read builds the same structure from the live file, and equals compares
                // columns, foreign keys and indices together.
                TableInfo existingGames = TableInfo.read(db, "games");
                if (!gamesInfo.equals(existingGames)) {
                    // Validation stops at the first table that differs, so the message names that
                    // table's entity class and prints the expected and the found layout side by
                    // side.
                    return new RoomOpenHelper.ValidationResult(false, "games(games.my.cloud.localdata.db.dto.GameCached).\n Expected:\n" + gamesInfo + "\n Found:\n" + existingGames);
                }
                HashMap hashMap2 = new HashMap(7);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("launcher", new TableInfo.Column("launcher", "TEXT", true, 0, null, 1));
                hashMap2.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                hashMap2.put("buy_link", new TableInfo.Column("buy_link", "TEXT", false, 0, null, 1));
                hashMap2.put("is_buyable", new TableInfo.Column("is_buyable", "INTEGER", true, 0, null, 1));
                hashMap2.put("key_price", new TableInfo.Column("key_price", "TEXT", false, 0, null, 1));
                HashSet hashSet = new HashSet(1);
                // ForeignKey arguments are the parent table, the on-delete action, the on-update
                // action, the child columns and the parent columns, so "CASCADE" then "NO ACTION"
                // mirrors ON UPDATE NO ACTION ON DELETE CASCADE in the CREATE statement.
                hashSet.add(new TableInfo.ForeignKey("games", "CASCADE", "NO ACTION", Arrays.asList("game_id"), Arrays.asList("id")));
                HashSet hashSet2 = new HashSet(1);
                // The false flag marks the index as non-unique, matching the plain CREATE INDEX in
                // createAllTables.
                hashSet2.add(new TableInfo.Index("index_game_launchers_game_id", false, Arrays.asList("game_id")));
                TableInfo gameLaunchersInfo = new TableInfo("game_launchers", hashMap2, hashSet, hashSet2);
                TableInfo existingGameLaunchers = TableInfo.read(db, "game_launchers");
                if (!gameLaunchersInfo.equals(existingGameLaunchers)) {
                    return new RoomOpenHelper.ValidationResult(false, "game_launchers(games.my.cloud.localdata.db.dto.GameLauncherCached).\n Expected:\n" + gameLaunchersInfo + "\n Found:\n" + existingGameLaunchers);
                }
                // There are 22 users columns. Their NOT NULL settings must agree with the users
                // CREATE TABLE.
                HashMap hashMap3 = new HashMap(21);
                hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap3.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap3.put("lost_frames", new TableInfo.Column("lost_frames", "INTEGER", false, 0, null, 1));
                hashMap3.put("ping", new TableInfo.Column("ping", "INTEGER", false, 0, null, 1));
                hashMap3.put("pk_plan", new TableInfo.Column("pk_plan", "TEXT", false, 0, null, 1));
                hashMap3.put("my_games_id", new TableInfo.Column("my_games_id", "TEXT", true, 0, null, 1));
                hashMap3.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, 1));
                hashMap3.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, 1));
                hashMap3.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, 1));
                hashMap3.put("nick_name", new TableInfo.Column("nick_name", "TEXT", true, 0, null, 1));
                hashMap3.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                hashMap3.put("sex", new TableInfo.Column("sex", "TEXT", true, 0, null, 1));
                hashMap3.put("minutes_balance", new TableInfo.Column("minutes_balance", "INTEGER", false, 0, null, 1));
                hashMap3.put("minutes_played", new TableInfo.Column("minutes_played", "INTEGER", false, 0, null, 1));
                hashMap3.put("is_subscription_active", new TableInfo.Column("is_subscription_active", "INTEGER", true, 0, null, 1));
                hashMap3.put("plan_name", new TableInfo.Column("plan_name", "TEXT", true, 0, null, 1));
                hashMap3.put("subscribed_till", new TableInfo.Column("subscribed_till", "INTEGER", false, 0, null, 1));
                hashMap3.put("subscribe_price", new TableInfo.Column("subscribe_price", "TEXT", false, 0, null, 1));
                hashMap3.put("subscribe_slug", new TableInfo.Column("subscribe_slug", "TEXT", false, 0, null, 1));
                hashMap3.put("is_terms_outdated", new TableInfo.Column("is_terms_outdated", "INTEGER", true, 0, null, 1));
                hashMap3.put("overlimit_id", new TableInfo.Column("overlimit_id", "INTEGER", false, 0, null, 1));
                hashMap3.put("is_subscription_prolongs", new TableInfo.Column("is_subscription_prolongs", "INTEGER", false, 0, null, 1));
                // As with games, users expects no foreign keys or indices.
                TableInfo usersInfo = new TableInfo("users", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo existingUsers = TableInfo.read(db, "users");
                if (!usersInfo.equals(existingUsers)) {
                    return new RoomOpenHelper.ValidationResult(false, "users(games.my.cloud.localdata.db.dto.UserCached).\n Expected:\n" + usersInfo + "\n Found:\n" + existingUsers);
                }
                // All five cards columns are NOT NULL, with id as the sole primary key.
                HashMap hashMap4 = new HashMap(5);
                hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap4.put("expiration", new TableInfo.Column("expiration", "TEXT", true, 0, null, 1));
                hashMap4.put("end", new TableInfo.Column("end", "TEXT", true, 0, null, 1));
                hashMap4.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
                hashMap4.put("payment_system", new TableInfo.Column("payment_system", "TEXT", true, 0, null, 1));
                TableInfo cardsInfo = new TableInfo("cards", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo existingCards = TableInfo.read(db, "cards");
                if (!cardsInfo.equals(existingCards)) {
                    return new RoomOpenHelper.ValidationResult(false, "cards(games.my.cloud.localdata.db.dto.CardCached).\n Expected:\n" + cardsInfo + "\n Found:\n" + existingCards);
                }
                // In plans only lines, label and discount may be null; original_id, minutes and
                // type are required integers.
                HashMap hashMap5 = new HashMap(9);
                hashMap5.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap5.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap5.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
                hashMap5.put("original_id", new TableInfo.Column("original_id", "INTEGER", true, 0, null, 1));
                hashMap5.put("minutes", new TableInfo.Column("minutes", "INTEGER", true, 0, null, 1));
                hashMap5.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap5.put("lines", new TableInfo.Column("lines", "TEXT", false, 0, null, 1));
                hashMap5.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                hashMap5.put("discount", new TableInfo.Column("discount", "TEXT", false, 0, null, 1));
                TableInfo plansInfo = new TableInfo("plans", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo existingPlans = TableInfo.read(db, "plans");
                if (!plansInfo.equals(existingPlans)) {
                    return new RoomOpenHelper.ValidationResult(false, "plans(games.my.cloud.localdata.db.dto.TariffPlanCached).\n Expected:\n" + plansInfo + "\n Found:\n" + existingPlans);
                }
                HashMap hashMap6 = new HashMap(2);
                // game_id is both primary key position 1 and the foreign key column, matching
                // PRIMARY KEY(`game_id`) in the CREATE statement.
                hashMap6.put("game_id", new TableInfo.Column("game_id", "INTEGER", true, 1, null, 1));
                hashMap6.put("launcher_id", new TableInfo.Column("launcher_id", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(1);
                hashSet3.add(new TableInfo.ForeignKey("games", "CASCADE", "NO ACTION", Arrays.asList("game_id"), Arrays.asList("id")));
                // Unlike game_launchers, this table expects no index, because its foreign key
                // column is already covered by the primary key.
                TableInfo defaultLaunchersInfo = new TableInfo("game_default_launchers", hashMap6, hashSet3, new HashSet(0));
                TableInfo existingDefaultLaunchers = TableInfo.read(db, "game_default_launchers");
                if (!defaultLaunchersInfo.equals(existingDefaultLaunchers)) {
                    return new RoomOpenHelper.ValidationResult(false, "game_default_launchers(games.my.cloud.localdata.db.dto.GameDefaultLauncher).\n Expected:\n" + defaultLaunchersInfo + "\n Found:\n" + existingDefaultLaunchers);
                }
                // Reached only when all six tables match, so the null message is never shown.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ed6607a354a130d3c4471cda58fbe335", "f6a2b5831bd4a9a33575678867f35639");
        // The configuration name is passed through unchanged to the open helper configuration
        // built below.
        Context context = configuration.context;
        String name = configuration.name;
        // The builder needs a context, so a configuration without one is rejected here before the
        // helper factory is called.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration openHelperConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openCallback).build();
        // The factory from the configuration, not a fixed class, creates the helper, so the caller
        // decides which SQLite implementation backs the database.
        return configuration.sqliteOpenHelperFactory.create(openHelperConfig);
    }

    // Each DAO maps to an empty list because none of them declares a required type converter.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(GamesDao.class, Collections.emptyList());
        hashMap.put(UsersDao.class, Collections.emptyList());
        hashMap.put(CardsDao.class, Collections.emptyList());
        hashMap.put(TariffPlansDao.class, Collections.emptyList());
        return hashMap;
    }

    // Deletes every row in all six tables inside one transaction, keeping the tables and the
    // schema.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes run synchronously.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferring foreign key checks to commit lets the deletes run in any order without
            // failing on rows still referenced mid-transaction; child tables are listed before
            // games anyway.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String table : new String[]{"game_launchers", "game_default_launchers", "games", "users", "cards", "plans"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            // If any DELETE throws, this line is skipped and endTransaction in the finally block
            // rolls back, leaving all tables as they were.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    // Uses double-checked locking: the first read skips the lock once the DAO exists, and the
    // second check under the lock stops two threads from each creating one.
    @Override
    public CardsDao cardsDao() {
        if (this._cardsDao != null) {
            return this._cardsDao;
        }
        CloudDatabase_Impl cloudDatabase_Impl = this;
        synchronized (cloudDatabase_Impl) {
            if (this._cardsDao == null) {
                // The DAO is built with this database, so all of its queries run on this
                // instance's connection and transactions.
                this._cardsDao = new CardsDaoImpl(this);
            }
            return this._cardsDao;
        }
    }

    // Same lazy single-instance pattern as cardsDao, locking on this database object.
    @Override
    public GamesDao gamesDao() {
        if (this._gamesDao != null) {
            return this._gamesDao;
        }
        CloudDatabase_Impl cloudDatabase_Impl = this;
        synchronized (cloudDatabase_Impl) {
            if (this._gamesDao == null) {
                this._gamesDao = new GamesDaoImpl(this);
            }
            return this._gamesDao;
        }
    }

    // Same lazy single-instance pattern as cardsDao; because all four accessors lock on the same
    // object, the first creation of one DAO briefly blocks the first creation of another.
    @Override
    public TariffPlansDao tariffPlansDao() {
        if (this._tariffPlansDao != null) {
            return this._tariffPlansDao;
        }
        CloudDatabase_Impl cloudDatabase_Impl = this;
        synchronized (cloudDatabase_Impl) {
            if (this._tariffPlansDao == null) {
                this._tariffPlansDao = new TariffPlansDaoImpl(this);
            }
            return this._tariffPlansDao;
        }
    }

    // Same lazy single-instance pattern; after the first call every later call returns the cached
    // UsersDaoImpl without locking.
    @Override
    public UsersDao usersDao() {
        if (this._usersDao != null) {
            return this._usersDao;
        }
        CloudDatabase_Impl cloudDatabase_Impl = this;
        synchronized (cloudDatabase_Impl) {
            if (this._usersDao == null) {
                this._usersDao = new UsersDaoImpl(this);
            }
            return this._usersDao;
        }
    }

}
