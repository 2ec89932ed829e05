package games.my.cloud.localdata.db;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.f;

import d4.i_2;

import f4.c_2;
import f4.d_2;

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

/**
 * Room database implementation for CloudDatabase: it builds six tables, checks their layout on
 * open, and hands out four DAOs that are each created once on first request.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CloudDatabase_Impl
extends CloudDatabase {
    // These fields are volatile because the accessors read them without a lock. A fully built DAO
    // set by one thread is then visible to the unlocked check in another.
    public volatile GamesDao _gamesDao;
    public volatile UsersDao _usersDao;
    public volatile CardsDao _cardsDao;
    public volatile TariffPlansDao _tariffPlansDao;

    @Override
    public i_2 c() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        // This lists the same six tables that the create step builds. A table added there belongs
        // here as well.
        return new i_2(this, hashMap, hashMap2, new String[]{"games", "game_launchers", "users", "cards", "plans", "game_default_launchers"});
    }

    @Override
    public h4.b_2 d(androidx.room.b_2 configuration) {
        androidx.room.f openCallback = new androidx.room.f(configuration, new f.a_2(14){

            @Override
            public void a(h4.a_2 db) {
                // Any column change here must be repeated in the expected layouts compared further
                // down. Otherwise the comparison fails for that table on the next open.
                db.K("CREATE TABLE IF NOT EXISTS `games` (`id` INTEGER NOT NULL, `name` TEXT, `gc_id` TEXT, `gc_internal_id` TEXT, `description_short` TEXT, `description_long` TEXT, `age_limit` TEXT, `genres_local` TEXT, `publishers` TEXT, `picture` TEXT, `is_sellable` INTEGER, `video_url` TEXT, `is_support_gamepad` INTEGER, `is_on_maintenance` INTEGER, PRIMARY KEY(`id`))");
                db.K("CREATE TABLE IF NOT EXISTS `game_launchers` (`id` INTEGER NOT NULL, `game_id` INTEGER NOT NULL, `launcher` TEXT NOT NULL, `slug` TEXT NOT NULL, `buy_link` TEXT, `is_buyable` INTEGER NOT NULL, `key_price` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`game_id`) REFERENCES `games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The layout check expects exactly this non-unique index on game_id. Renaming it
                // here alone makes the check fail.
                db.K("CREATE INDEX IF NOT EXISTS `index_game_launchers_game_id` ON `game_launchers` (`game_id`)");
                db.K("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `lost_frames` INTEGER, `ping` INTEGER, `pk_plan` TEXT, `my_games_id` TEXT NOT NULL, `avatar_url` TEXT, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `nick_name` TEXT NOT NULL, `email` TEXT NOT NULL, `sex` TEXT NOT NULL, `minutes_balance` INTEGER, `minutes_played` INTEGER, `is_subscription_active` INTEGER NOT NULL, `plan_name` TEXT NOT NULL, `subscribed_till` INTEGER, `subscribe_price` TEXT, `subscribe_slug` TEXT, `is_terms_outdated` INTEGER NOT NULL, `overlimit_id` INTEGER, PRIMARY KEY(`id`))");
                db.K("CREATE TABLE IF NOT EXISTS `cards` (`id` TEXT NOT NULL, `expiration` TEXT NOT NULL, `end` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `payment_system` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.K("CREATE TABLE IF NOT EXISTS `plans` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `price` TEXT NOT NULL, `original_id` INTEGER NOT NULL, `minutes` INTEGER NOT NULL, `type` INTEGER NOT NULL, `lines` TEXT, `label` TEXT, `discount` TEXT, PRIMARY KEY(`id`))");
                // The primary key is game_id alone, so a game has at most one row here.
                // launcher_id has no foreign key, so nothing ties it to an existing game_launchers
                // row.
                db.K("CREATE TABLE IF NOT EXISTS `game_default_launchers` (`game_id` INTEGER NOT NULL, `launcher_id` INTEGER NOT NULL, PRIMARY KEY(`game_id`), FOREIGN KEY(`game_id`) REFERENCES `games`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.K("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This keeps a single row at id 42, and INSERT OR REPLACE overwrites it on a
                // rerun. The stored hash is the same literal passed as the first string after the
                // callback below, so keep the two identical when the schema changes.
                db.K("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ed6607a354a130d3c4471cda58fbe335')");
            }

            @Override
            public void b(h4.a_2 db) {
                // IF EXISTS lets this run against a database where some of the six tables are
                // already gone.
                db.K("DROP TABLE IF EXISTS `games`");
                db.K("DROP TABLE IF EXISTS `game_launchers`");
                db.K("DROP TABLE IF EXISTS `users`");
                db.K("DROP TABLE IF EXISTS `cards`");
                db.K("DROP TABLE IF EXISTS `plans`");
                db.K("DROP TABLE IF EXISTS `game_default_launchers`");
                // Entries are only checked for null here and nothing is called on them. A null
                // entry throws NullPointerException partway through the loop.
                List<RoomDatabase.b_2> list = CloudDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        Objects.requireNonNull(CloudDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override
            public void c(h4.a_2 db) {
                List<RoomDatabase.b_2> list = CloudDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        Objects.requireNonNull(CloudDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override
            public void d(h4.a_2 db) {
                CloudDatabase_Impl.this.a = db;
                // SQLite starts each connection with foreign keys off, so this runs on every open.
                // Without it the CASCADE clauses above never fire.
                db.K("PRAGMA foreign_keys = ON");
                CloudDatabase_Impl.this.i(db);
                List<RoomDatabase.b_2> list = CloudDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; ++i) {
                        CloudDatabase_Impl.this.h.get(i).a(db);
                    }
                }
            }

            @Override
            public void e(h4.a_2 db) {
            }

            @Override
            public void f(h4.a_2 db) {
                c_2.a(db);
            }

            // Compares each expected table layout with the one found in the database.
            @Override
            public androidx.room.f.b_2 g(h4.a_2 db) {
                // The capacity matches the column count of games: 14 entries, one per column in
                // its CREATE TABLE.
                HashMap hashMap = new HashMap(14);
                hashMap.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                hashMap.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
                hashMap.put("gc_id", new d_2.a_2("gc_id", "TEXT", false, 0, null, 1));
                hashMap.put("gc_internal_id", new d_2.a_2("gc_internal_id", "TEXT", false, 0, null, 1));
                hashMap.put("description_short", new d_2.a_2("description_short", "TEXT", false, 0, null, 1));
                hashMap.put("description_long", new d_2.a_2("description_long", "TEXT", false, 0, null, 1));
                hashMap.put("age_limit", new d_2.a_2("age_limit", "TEXT", false, 0, null, 1));
                hashMap.put("genres_local", new d_2.a_2("genres_local", "TEXT", false, 0, null, 1));
                hashMap.put("publishers", new d_2.a_2("publishers", "TEXT", false, 0, null, 1));
                hashMap.put("picture", new d_2.a_2("picture", "TEXT", false, 0, null, 1));
                hashMap.put("is_sellable", new d_2.a_2("is_sellable", "INTEGER", false, 0, null, 1));
                hashMap.put("video_url", new d_2.a_2("video_url", "TEXT", false, 0, null, 1));
                hashMap.put("is_support_gamepad", new d_2.a_2("is_support_gamepad", "INTEGER", false, 0, null, 1));
                hashMap.put("is_on_maintenance", new d_2.a_2("is_on_maintenance", "INTEGER", false, 0, null, 1));
                d_2 gamesInfo = new d_2("games", hashMap, new HashSet(0), new HashSet(0));
                d_2 existingGames = d_2.a(db, "games");
                // The first mismatching table ends the check, and the tables after it are not
                // compared. The message names the table and its entity class, then prints the
                // expected and found layouts.
                if (!gamesInfo.equals(existingGames)) {
                    return new androidx.room.f.b_2(false, "games(games.my.cloud.localdata.db.dto.GameCached).\n Expected:\n" + gamesInfo + "\n Found:\n" + existingGames);
                }
                HashMap hashMap2 = new HashMap(7);
                hashMap2.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("game_id", new d_2.a_2("game_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("launcher", new d_2.a_2("launcher", "TEXT", true, 0, null, 1));
                hashMap2.put("slug", new d_2.a_2("slug", "TEXT", true, 0, null, 1));
                hashMap2.put("buy_link", new d_2.a_2("buy_link", "TEXT", false, 0, null, 1));
                hashMap2.put("is_buyable", new d_2.a_2("is_buyable", "INTEGER", true, 0, null, 1));
                hashMap2.put("key_price", new d_2.a_2("key_price", "TEXT", false, 0, null, 1));
                HashSet hashSet = new HashSet(1);
                // This mirrors the game_launchers foreign key in the create step: games(id),
                // delete CASCADE, update NO ACTION. The wording must match for equality to hold.
                hashSet.add(new d_2.b_2("games", "CASCADE", "NO ACTION", Arrays.asList("game_id"), Arrays.asList("id")));
                HashSet hashSet2 = new HashSet(1);
                hashSet2.add(new d_2.d_3("index_game_launchers_game_id", false, Arrays.asList("game_id")));
                d_2 gameLaunchersInfo = new d_2("game_launchers", hashMap2, hashSet, hashSet2);
                d_2 existingGameLaunchers = d_2.a(db, "game_launchers");
                if (!gameLaunchersInfo.equals(existingGameLaunchers)) {
                    return new androidx.room.f.b_2(false, "game_launchers(games.my.cloud.localdata.db.dto.GameLauncherCached).\n Expected:\n" + gameLaunchersInfo + "\n Found:\n" + existingGameLaunchers);
                }
                // There are 21 users columns. Their NOT NULL settings must agree with the users
                // CREATE TABLE.
                HashMap hashMap3 = new HashMap(21);
                hashMap3.put("id", new d_2.a_2("id", "TEXT", true, 1, null, 1));
                hashMap3.put("name", new d_2.a_2("name", "TEXT", true, 0, null, 1));
                hashMap3.put("lost_frames", new d_2.a_2("lost_frames", "INTEGER", false, 0, null, 1));
                hashMap3.put("ping", new d_2.a_2("ping", "INTEGER", false, 0, null, 1));
                hashMap3.put("pk_plan", new d_2.a_2("pk_plan", "TEXT", false, 0, null, 1));
                hashMap3.put("my_games_id", new d_2.a_2("my_games_id", "TEXT", true, 0, null, 1));
                hashMap3.put("avatar_url", new d_2.a_2("avatar_url", "TEXT", false, 0, null, 1));
                hashMap3.put("first_name", new d_2.a_2("first_name", "TEXT", true, 0, null, 1));
                hashMap3.put("last_name", new d_2.a_2("last_name", "TEXT", true, 0, null, 1));
                hashMap3.put("nick_name", new d_2.a_2("nick_name", "TEXT", true, 0, null, 1));
                hashMap3.put("email", new d_2.a_2("email", "TEXT", true, 0, null, 1));
                hashMap3.put("sex", new d_2.a_2("sex", "TEXT", true, 0, null, 1));
                hashMap3.put("minutes_balance", new d_2.a_2("minutes_balance", "INTEGER", false, 0, null, 1));
                hashMap3.put("minutes_played", new d_2.a_2("minutes_played", "INTEGER", false, 0, null, 1));
                hashMap3.put("is_subscription_active", new d_2.a_2("is_subscription_active", "INTEGER", true, 0, null, 1));
                hashMap3.put("plan_name", new d_2.a_2("plan_name", "TEXT", true, 0, null, 1));
                hashMap3.put("subscribed_till", new d_2.a_2("subscribed_till", "INTEGER", false, 0, null, 1));
                hashMap3.put("subscribe_price", new d_2.a_2("subscribe_price", "TEXT", false, 0, null, 1));
                hashMap3.put("subscribe_slug", new d_2.a_2("subscribe_slug", "TEXT", false, 0, null, 1));
                hashMap3.put("is_terms_outdated", new d_2.a_2("is_terms_outdated", "INTEGER", true, 0, null, 1));
                hashMap3.put("overlimit_id", new d_2.a_2("overlimit_id", "INTEGER", false, 0, null, 1));
                d_2 usersInfo = new d_2("users", hashMap3, new HashSet(0), new HashSet(0));
                d_2 existingUsers = d_2.a(db, "users");
                if (!usersInfo.equals(existingUsers)) {
                    return new androidx.room.f.b_2(false, "users(games.my.cloud.localdata.db.dto.UserCached).\n Expected:\n" + usersInfo + "\n Found:\n" + existingUsers);
                }
                HashMap hashMap4 = new HashMap(5);
                hashMap4.put("id", new d_2.a_2("id", "TEXT", true, 1, null, 1));
                hashMap4.put("expiration", new d_2.a_2("expiration", "TEXT", true, 0, null, 1));
                hashMap4.put("end", new d_2.a_2("end", "TEXT", true, 0, null, 1));
                hashMap4.put("is_active", new d_2.a_2("is_active", "INTEGER", true, 0, null, 1));
                hashMap4.put("payment_system", new d_2.a_2("payment_system", "TEXT", true, 0, null, 1));
                d_2 cardsInfo = new d_2("cards", hashMap4, new HashSet(0), new HashSet(0));
                d_2 existingCards = d_2.a(db, "cards");
                if (!cardsInfo.equals(existingCards)) {
                    return new androidx.room.f.b_2(false, "cards(games.my.cloud.localdata.db.dto.CardCached).\n Expected:\n" + cardsInfo + "\n Found:\n" + existingCards);
                }
                HashMap hashMap5 = new HashMap(9);
                hashMap5.put("id", new d_2.a_2("id", "TEXT", true, 1, null, 1));
                hashMap5.put("name", new d_2.a_2("name", "TEXT", true, 0, null, 1));
                hashMap5.put("price", new d_2.a_2("price", "TEXT", true, 0, null, 1));
                hashMap5.put("original_id", new d_2.a_2("original_id", "INTEGER", true, 0, null, 1));
                hashMap5.put("minutes", new d_2.a_2("minutes", "INTEGER", true, 0, null, 1));
                hashMap5.put("type", new d_2.a_2("type", "INTEGER", true, 0, null, 1));
                hashMap5.put("lines", new d_2.a_2("lines", "TEXT", false, 0, null, 1));
                hashMap5.put("label", new d_2.a_2("label", "TEXT", false, 0, null, 1));
                hashMap5.put("discount", new d_2.a_2("discount", "TEXT", false, 0, null, 1));
                d_2 plansInfo = new d_2("plans", hashMap5, new HashSet(0), new HashSet(0));
                d_2 existingPlans = d_2.a(db, "plans");
                if (!plansInfo.equals(existingPlans)) {
                    return new androidx.room.f.b_2(false, "plans(games.my.cloud.localdata.db.dto.TariffPlanCached).\n Expected:\n" + plansInfo + "\n Found:\n" + existingPlans);
                }
                HashMap hashMap6 = new HashMap(2);
                hashMap6.put("game_id", new d_2.a_2("game_id", "INTEGER", true, 1, null, 1));
                hashMap6.put("launcher_id", new d_2.a_2("launcher_id", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(1);
                // This is the same foreign key shape as game_launchers. No index is expected for
                // this table, because game_id is already its primary key.
                hashSet3.add(new d_2.b_2("games", "CASCADE", "NO ACTION", Arrays.asList("game_id"), Arrays.asList("id")));
                d_2 defaultLaunchersInfo = new d_2("game_default_launchers", hashMap6, hashSet3, new HashSet(0));
                d_2 existingDefaultLaunchers = d_2.a(db, "game_default_launchers");
                if (!defaultLaunchersInfo.equals(existingDefaultLaunchers)) {
                    return new androidx.room.f.b_2(false, "game_default_launchers(games.my.cloud.localdata.db.dto.GameDefaultLauncher).\n Expected:\n" + defaultLaunchersInfo + "\n Found:\n" + existingDefaultLaunchers);
                }
                // This is reached only when all six tables match their expected layouts.
                return new androidx.room.f.b_2(true, null);
            }
        }, "ed6607a354a130d3c4471cda58fbe335", "f6a2b5831bd4a9a33575678867f35639");
        Context context = configuration.b;
        String name = configuration.c;
        // The open callback is already built at this point. A missing context still fails here
        // with IllegalArgumentException before any helper is created.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        h4.b_2.b_3 openHelperConfig = new h4.b_2.b_3(context, name, openCallback, false);
        return configuration.a.a(openHelperConfig);
    }

    @Override
    public Map<Class<?>, List<Class<?>>> e() {
        // Each of the four DAOs maps to an empty list.
        HashMap hashMap = new HashMap();
        hashMap.put(GamesDao.class, Collections.emptyList());
        hashMap.put(UsersDao.class, Collections.emptyList());
        hashMap.put(CardsDao.class, Collections.emptyList());
        hashMap.put(TariffPlansDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public CardsDao cardsDao() {
        // This is double-checked creation. The unlocked read serves every call after the first,
        // and the second check under the lock keeps two racing first calls from each building an
        // instance.
        if (this._cardsDao != null) {
            return this._cardsDao;
        }
        CloudDatabase_Impl cloudDatabase_Impl = this;
        // The lock is the database object itself, shared by all four DAO accessors. First calls to
        // different DAOs therefore wait on each other briefly.
        synchronized (cloudDatabase_Impl) {
            if (this._cardsDao == null) {
                this._cardsDao = new CardsDaoImpl(this);
            }
            return this._cardsDao;
        }
    }

    @Override
    public GamesDao gamesDao() {
        // This follows the same double-checked pattern as cardsDao.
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

    @Override
    public TariffPlansDao tariffPlansDao() {
        // This follows the same double-checked pattern as cardsDao.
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

    @Override
    public UsersDao usersDao() {
        // This follows the same double-checked pattern as cardsDao.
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
