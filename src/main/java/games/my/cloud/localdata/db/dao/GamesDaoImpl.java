/*
 * Reads and writes cached games, their launcher rows and a per-game default launcher in a
 * RoomDatabase. Most operations take a Continuation; two are Flows that re-query when their tables
 * change. The constructor prepares one insert or update adapter, or one delete statement, for each
 * kind of write, and the write methods bind entity fields into them inside a transaction. Both
 * game readers take the same path: select the game by id, collect the ids into a LongSparseArray,
 * fill each id's launcher list with a batched IN query, then pair the first row's game with its
 * list.
 */
package games.my.cloud.localdata.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.cache.model.GameCached;
import app.cache.model.GameLauncherCached;
import app.cache.model.GameWithLaunchersCached;
import app.cache.model.GameDefaultLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

/**
 * All fields are set once in the constructor and only read afterwards; the statement and adapter
 * objects they hold are shared by every call on this instance.
 */
public final class GamesDaoImpl implements GamesDao {
    /**
     * Database that every query, statement and transaction here runs against; the Flow and execute
     * helpers also use it to choose their executor and to watch for table invalidation.
     */
    public final RoomDatabase __db;
    /**
     * Overwrites existing games rows matched by id; updateGames drives it through handleMultiple.
     */
    public final EntityDeletionOrUpdateAdapter<GameCached> __updateAdapterOfCachedGame;
    /**
     * Adds games rows and skips any row whose insert would conflict; used by insertGames.
     */
    public final EntityInsertionAdapter<GameCached> __insertAdapterOfCachedGame;
    /**
     * Deletes every launcher row of one game; clearLaunchers runs it through deleteByGameId.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteLaunchers;
    /**
     * Deletes the default-launcher rows of one game; run by the two-argument clearDefaultLauncher.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteDefaultLaunchers;
    /**
     * Writes launcher rows and replaces any row they conflict with; used by updateLaunchers.
     */
    public final EntityInsertionAdapter<GameLauncherCached> __insertAdapterOfCachedGameLauncher;
    /**
     * Records a game's default launcher; used by insertDefaultLauncher.
     */
    public final EntityInsertionAdapter<GameDefaultLauncher> __insertAdapterOfGameDefaultLauncher;

    /**
     * Each anonymous subclass only supplies its SQL and, for adapters, how to bind an entity; the
     * base classes compile the statements when they are first used.
     */
    public GamesDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // With INSERT OR IGNORE a conflicting row is a no-op rather than an error, so inserting a
        // game that is already cached leaves the stored row as it is; updateGames is the path that
        // changes existing rows.
        this.__insertAdapterOfCachedGame = new EntityInsertionAdapter<GameCached>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `games` (`id`,`name`,`gc_id`,`gc_internal_id`,`description_short`,`description_long`,`age_limit`,`genres_local`,`publishers`,`picture`,`is_sellable`,`video_url`,`is_support_gamepad`,`is_on_maintenance`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are 1-based and follow the column list in createQuery: 1 id, 2 name, 3
            // gc_id, 4 gc_internal_id, 5 and 6 descriptions, 7 age_limit, 8 genres_local, 9
            // publishers, 10 picture, 11 is_sellable, 12 video_url, 13 is_support_gamepad, 14
            // is_on_maintenance. Reordering one list without the other writes values into the
            // wrong columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, GameCached value) {
                // The id is a primitive and is always bound, so it is never stored as NULL.
                stmt.bindLong(1, (long) value.getId());
                // Each nullable String is bound as SQL NULL when absent, because bindString
                // rejects a null value.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getGameCenterId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGameCenterId());
                }
                if (value.getGameCenterInternalId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGameCenterInternalId());
                }
                if (value.getDescriptionShort() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescriptionShort());
                }
                if (value.getDescriptionLong() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescriptionLong());
                }
                if (value.getAgeLimit() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAgeLimit());
                }
                if (value.getGenreDescription() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGenreDescription());
                }
                if (value.getPublishers() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPublishers());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getImageUrl());
                }
                // Declared before the other flags but filled only from isOnMaintenance below; it
                // stays null when that flag is null.
                Integer tmp = null;
                // Nullable Boolean flags are stored as 1 for true, 0 for false and NULL when
                // unknown. For example, isSellable() returning false binds 0 at position 11 and a
                // null result binds NULL, so all three states survive a read-back.
                Boolean tmp_2 = value.isSellable();
                Integer _tmp_2;
                if (tmp_2 == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = tmp_2 ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, (long) _tmp_2);
                }
                if (value.getVideoUrl() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVideoUrl());
                }
                // The gamepad flag at position 13 uses the same 1, 0 or NULL mapping.
                Boolean tmp_3 = value.isSupportGamePad();
                Integer _tmp_3;
                if (tmp_3 == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = tmp_3 ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, (long) _tmp_3);
                }
                // The maintenance flag goes to position 14 through tmp with the same mapping.
                Boolean tmp_4 = value.isOnMaintenance();
                if (tmp_4 != null) {
                    tmp = tmp_4 ? 1 : 0;
                }
                if (tmp == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, (long) tmp);
                }
            }
        };
        // UPDATE OR ABORT raises an error on a constraint conflict. Inside updateGames that
        // exception skips setTransactionSuccessful, so endTransaction rolls back the whole batch.
        this.__updateAdapterOfCachedGame = new EntityDeletionOrUpdateAdapter<GameCached>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `games` SET `id` = ?,`name` = ?,`gc_id` = ?,`gc_internal_id` = ?,`description_short` = ?,`description_long` = ?,`age_limit` = ?,`genres_local` = ?,`publishers` = ?,`picture` = ?,`is_sellable` = ?,`video_url` = ?,`is_support_gamepad` = ?,`is_on_maintenance` = ? WHERE `id` = ?";
            }

            // Positions 1 to 14 mirror the insert binding; position 15 is the key used in the
            // WHERE clause.
            @Override
            public void bind(SupportSQLiteStatement stmt, GameCached value) {
                // Setting id to its own value keeps the key unchanged; the row that gets updated
                // is the one whose id equals the value bound at position 15.
                stmt.bindLong(1, (long) value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getGameCenterId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getGameCenterId());
                }
                if (value.getGameCenterInternalId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGameCenterInternalId());
                }
                if (value.getDescriptionShort() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescriptionShort());
                }
                if (value.getDescriptionLong() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDescriptionLong());
                }
                if (value.getAgeLimit() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAgeLimit());
                }
                if (value.getGenreDescription() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getGenreDescription());
                }
                if (value.getPublishers() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getPublishers());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getImageUrl());
                }
                Integer tmp = null;
                Boolean tmp_2 = value.isSellable();
                Integer _tmp_2;
                if (tmp_2 == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = tmp_2 ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, (long) _tmp_2);
                }
                if (value.getVideoUrl() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getVideoUrl());
                }
                Boolean tmp_3 = value.isSupportGamePad();
                Integer _tmp_3;
                if (tmp_3 == null) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = tmp_3 ? 1 : 0;
                }
                if (_tmp_3 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, (long) _tmp_3);
                }
                Boolean tmp_4 = value.isOnMaintenance();
                if (tmp_4 != null) {
                    tmp = tmp_4 ? 1 : 0;
                }
                if (tmp == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, (long) tmp);
                }
                // The WHERE key repeats the id from position 1, so a GameCached with no stored row
                // updates nothing and is not inserted.
                stmt.bindLong(15, (long) value.getId());
            }
        };
        // Its only placeholder is the game id, which deleteByGameId binds at index 1.
        this.__preparedStmtOfDeleteLaunchers = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM game_launchers where game_id=?";
            }
        };
        this.__preparedStmtOfDeleteDefaultLaunchers = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM game_default_launchers where game_id=?";
            }
        };
        // INSERT OR REPLACE deletes the row that conflicts with the new one before inserting, so
        // writing a launcher whose key already exists overwrites all of its columns, game_id
        // included.
        this.__insertAdapterOfCachedGameLauncher = new EntityInsertionAdapter<GameLauncherCached>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `game_launchers` (`id`,`game_id`,`launcher`,`slug`,`buy_link`,`is_buyable`,`key_price`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GameLauncherCached value) {
                stmt.bindLong(1, (long) value.getId());
                stmt.bindLong(2, (long) value.getGameId());
                if (value.getLauncherName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLauncherName());
                }
                if (value.getSlug() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSlug());
                }
                if (value.getBuyLink() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBuyLink());
                }
                // isBuyable is a primitive here, so is_buyable is always 1 or 0 and never NULL.
                stmt.bindLong(6, (long) (value.isBuyable() ? 1 : 0));
                if (value.getPrice() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPrice());
                }
            }
        };
        // On a constraint conflict the new row is dropped and the stored one is kept;
        // getDefaultLauncherFlow reads at most one launcher_id per game.
        this.__insertAdapterOfGameDefaultLauncher = new EntityInsertionAdapter<GameDefaultLauncher>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `game_default_launchers` (`game_id`,`launcher_id`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GameDefaultLauncher value) {
                stmt.bindLong(1, (long) value.getGameId());
                stmt.bindLong(2, (long) value.getLauncherId());
            }
        };
    }

    /**
     * Emits the game with this id together with its launchers, or null when no row matches. It
     * re-queries whenever games or game_launchers change; a change to game_default_launchers alone
     * does not trigger a new emission.
     */
    @Override
    public Flow<GameWithLaunchersCached> getGameFlow(int gameId) {
        // The query is acquired and bound once and reused by every re-query of the flow, so it
        // cannot be released after a single run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from games where games.id=?", 1);
        _statement.bindLong(1, (long) gameId);
        // The true flag runs each re-query inside a transaction, so the games read and the
        // launcher read below see the same data.
        return CoroutinesRoom.createFlow(this.__db, true, new String[]{"game_launchers", "games"}, new Callable<GameWithLaunchersCached>() {
            @Override
            public GameWithLaunchersCached call() throws Exception {
                // Checks that no suspending transaction is being misused on this thread before the
                // blocking beginTransaction opens one.
                GamesDaoImpl.this.__db.assertNotSuspendingTransaction();
                GamesDaoImpl.this.__db.beginTransaction();
                try {
                    // No cancellation signal is passed here, unlike in getGame, so a running read
                    // cannot be interrupted.
                    Cursor _cursor = DBUtil.query(GamesDaoImpl.this.__db, _statement, true, null);
                    try {
                        // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                        // missing, so a schema that lacks any of these fourteen columns fails here
                        // rather than reading the wrong data.
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfGameCenterId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_id");
                        int _cursorIndexOfGameCenterInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_internal_id");
                        int _cursorIndexOfDescriptionShort = CursorUtil.getColumnIndexOrThrow(_cursor, "description_short");
                        int _cursorIndexOfDescriptionLong = CursorUtil.getColumnIndexOrThrow(_cursor, "description_long");
                        int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
                        int _cursorIndexOfGenreDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "genres_local");
                        int _cursorIndexOfPublishers = CursorUtil.getColumnIndexOrThrow(_cursor, "publishers");
                        int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                        int _cursorIndexOfIsSellable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sellable");
                        int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
                        int _cursorIndexOfIsSupportGamePad = CursorUtil.getColumnIndexOrThrow(_cursor, "is_support_gamepad");
                        int _cursorIndexOfIsOnMaintenance = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_maintenance");
                        // Collect the game ids first, then load their launchers in one pass
                        LongSparseArray<ArrayList<GameLauncherCached>> _collectionGamaLaunchers = new LongSparseArray<>(10);
                        // This first pass visits every row and adds one empty list per distinct
                        // id; a repeated id keeps its existing list, so the map holds exactly one
                        // entry per game.
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<GameLauncherCached> _collectionItem = _collectionGamaLaunchers.get(_tmpKey);
                            if (_collectionItem == null) {
                                _collectionGamaLaunchers.put(_tmpKey, new ArrayList<>());
                            }
                        }
                        // Rewinds the cursor to before the first row once the key pass is done.
                        _cursor.moveToPosition(-1);
                        // Fills the lists in place, so the map still holds the same ArrayList
                        // objects that are read below.
                        GamesDaoImpl.this.__fetchRelationshipgameLaunchersAscomGamemycloudLocaldataModelCachedGameLauncher(_collectionGamaLaunchers);
                        GameWithLaunchersCached cachedGameWithLaunchers = null;
                        // Only the first row becomes the result; when the query returns no row,
                        // the callable returns null.
                        if (_cursor.moveToFirst()) {
                            GameCached cachedGame = null;
                            // When every column of the row is NULL, the game stays null, but a
                            // GameWithLaunchersCached is still built around it.
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfGameCenterId) && _cursor.isNull(_cursorIndexOfGameCenterInternalId) && _cursor.isNull(_cursorIndexOfDescriptionShort) && _cursor.isNull(_cursorIndexOfDescriptionLong) && _cursor.isNull(_cursorIndexOfAgeLimit) && _cursor.isNull(_cursorIndexOfGenreDescription) && _cursor.isNull(_cursorIndexOfPublishers) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfIsSellable) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfIsSupportGamePad) && _cursor.isNull(_cursorIndexOfIsOnMaintenance))) {
                                // Integer columns decode to Boolean as NULL to null, 0 to false
                                // and any other value to true; a stored 2 would read back as true.
                                Integer valueOf = _cursor.isNull(_cursorIndexOfIsSellable) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsSellable));
                                Boolean bool = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                                String string2 = _cursor.isNull(_cursorIndexOfVideoUrl) ? null : _cursor.getString(_cursorIndexOfVideoUrl);
                                Integer valueOf2 = _cursor.isNull(_cursorIndexOfIsSupportGamePad) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsSupportGamePad));
                                Boolean bool2 = valueOf2 == null ? null : Boolean.valueOf(valueOf2.intValue() != 0);
                                Integer valueOf3 = _cursor.isNull(_cursorIndexOfIsOnMaintenance) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsOnMaintenance));
                                Boolean bool3 = valueOf3 == null ? null : Boolean.valueOf(valueOf3.intValue() != 0);
                                // String columns map NULL to null; the id is read with getInt and
                                // has no NULL check.
                                cachedGame = new GameCached(_cursor.getInt(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfGameCenterId) ? null : _cursor.getString(_cursorIndexOfGameCenterId), _cursor.isNull(_cursorIndexOfGameCenterInternalId) ? null : _cursor.getString(_cursorIndexOfGameCenterInternalId), _cursor.isNull(_cursorIndexOfDescriptionShort) ? null : _cursor.getString(_cursorIndexOfDescriptionShort), _cursor.isNull(_cursorIndexOfDescriptionLong) ? null : _cursor.getString(_cursorIndexOfDescriptionLong), _cursor.isNull(_cursorIndexOfAgeLimit) ? null : _cursor.getString(_cursorIndexOfAgeLimit), _cursor.isNull(_cursorIndexOfGenreDescription) ? null : _cursor.getString(_cursorIndexOfGenreDescription), _cursor.isNull(_cursorIndexOfPublishers) ? null : _cursor.getString(_cursorIndexOfPublishers), _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl), bool, string2, bool2, bool3);
                            }
                            // Picks up the list that the relation fetch filled; a missing entry
                            // falls back to a new empty list, so the launcher list is never null.
                            ArrayList<GameLauncherCached> arrayList = _collectionGamaLaunchers.get(_cursor.getLong(_cursorIndexOfId));
                            if (arrayList == null) {
                                arrayList = new ArrayList<>();
                            }
                            cachedGameWithLaunchers = new GameWithLaunchersCached(cachedGame, arrayList);
                        }
                        // The read uses a transaction only for consistency. Marking it successful
                        // lets endTransaction commit instead of roll back, and no data changes
                        // either way.
                        GamesDaoImpl.this.__db.setTransactionSuccessful();
                        return cachedGameWithLaunchers;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // Ends the transaction even when reading the cursor throws.
                    GamesDaoImpl.this.__db.endTransaction();
                }
            }

            // Returns the pooled query to RoomSQLiteQuery only when the callable is
            // garbage-collected, because the flow may re-run it at any time before then.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the game's default launcher_id, or null when the game has none or the stored value is
     * NULL. It re-runs on any change to game_default_launchers.
     */
    @Override
    public Flow<Integer> getDefaultLauncherFlow(int gameId) {
        // LIMIT 1 reads a single launcher_id even if the game has several rows; with no ORDER BY,
        // SQLite decides which one.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT launcher_id from game_default_launchers where game_id=? LIMIT 1", 1);
        _statement.bindLong(1, (long) gameId);
        // The false flag skips the transaction, which a single read from one table does not need.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"game_default_launchers"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer _result = null;
                Cursor _cursor = DBUtil.query(GamesDaoImpl.this.__db, _statement, false, null);
                try {
                    // Column 0 is launcher_id, the only selected column; the NULL check keeps a
                    // NULL value as null instead of reading it as an int.
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = Integer.valueOf(_cursor.getInt(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * This overload, the one that takes a launcherId, wraps DefaultImpls.clearDefaultLauncher in
     * withTransaction, so every database write made during that call commits or rolls back as one
     * unit. The final local copies let the anonymous class capture the arguments.
     */
    @Override
    public Object clearDefaultLauncher(int gameId, Integer launcherId, Continuation<? super Unit> $completion) {
        final int i = gameId;
        final Integer num = launcherId;
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public final Object invoke(Continuation<? super Unit> p1) {
                return DefaultImpls.clearDefaultLauncher(GamesDaoImpl.this, i, num, p1);
            }
        }, $completion);
    }

    /**
     * Updates all the given games by id in one transaction. Games with no matching row are left
     * out, and an abort on any row rolls back the whole list.
     */
    @Override
    public Object updateGames(final List<GameCached> games, Continuation<? super Unit> $completion) {
        // The true flag sends the callable to the database's transaction executor, and the
        // callable then opens the transaction itself.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                GamesDaoImpl.this.__db.assertNotSuspendingTransaction();
                GamesDaoImpl.this.__db.beginTransaction();
                try {
                    GamesDaoImpl.this.__updateAdapterOfCachedGame.handleMultiple(games);
                    GamesDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    GamesDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one default-launcher row in its own transaction; under the adapter's OR IGNORE, a
     * conflicting row is dropped.
     */
    @Override
    public Object insertDefaultLauncher(final GameDefaultLauncher defaultLauncher, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                GamesDaoImpl.this.__db.assertNotSuspendingTransaction();
                GamesDaoImpl.this.__db.beginTransaction();
                try {
                    GamesDaoImpl.this.__insertAdapterOfGameDefaultLauncher.insert(defaultLauncher);
                    GamesDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    GamesDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Runs DefaultImpls.insertLaunchers for the given games inside one suspending transaction, so
     * its database writes are undone together if it throws.
     */
    @Override
    public Object insertLaunchers(final List<GameWithLaunchersCached> games, Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public final Object invoke(Continuation<? super Unit> p1) {
                return DefaultImpls.insertLaunchers(GamesDaoImpl.this, games, p1);
            }
        }, $completion);
    }

    /**
     * Runs DefaultImpls.replaceLaunchers for one game inside one suspending transaction, so its
     * database writes are undone together if it throws.
     */
    @Override
    public Object replaceLaunchers(final int gameId, final List<GameLauncherCached> launchers, Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(this.__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public final Object invoke(Continuation<? super Unit> p1) {
                return DefaultImpls.replaceLaunchers(GamesDaoImpl.this, gameId, launchers, p1);
            }
        }, $completion);
    }

    /**
     * Writes through the INSERT OR REPLACE adapter, so launchers missing from the table are added
     * and existing ones are overwritten, all within one transaction.
     */
    @Override
    public Object updateLaunchers(final List<GameLauncherCached> launchers, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                GamesDaoImpl.this.__db.assertNotSuspendingTransaction();
                GamesDaoImpl.this.__db.beginTransaction();
                try {
                    GamesDaoImpl.this.__insertAdapterOfCachedGameLauncher.insert(launchers);
                    GamesDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    GamesDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts all the games in one transaction; OR IGNORE skips any game whose insert conflicts
     * instead of failing the batch.
     */
    @Override
    public Object insertGames(final List<GameCached> games, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                GamesDaoImpl.this.__db.assertNotSuspendingTransaction();
                GamesDaoImpl.this.__db.beginTransaction();
                try {
                    GamesDaoImpl.this.__insertAdapterOfCachedGame.insert(games);
                    GamesDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    GamesDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Deletes every launcher row of gameId.
     */
    @Override
    public Object clearLaunchers(int gameId, Continuation<? super Unit> $completion) {
        return deleteByGameId(this.__preparedStmtOfDeleteLaunchers, gameId, $completion);
    }

    /**
     * Deletes the default-launcher rows of gameId; the overload with a launcherId goes through
     * DefaultImpls instead.
     */
    @Override
    public Object clearDefaultLauncher(int gameId, Continuation<? super Unit> $completion) {
        return deleteByGameId(this.__preparedStmtOfDeleteDefaultLaunchers, gameId, $completion);
    }

    /**
     * Shared body of both delete methods: it acquires the statement, binds gameId to its only
     * placeholder and runs the delete inside a transaction.
     */
    private Object deleteByGameId(final SharedSQLiteStatement statement, final int gameId, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire hands out the cached compiled statement when it is free and a new one
                // otherwise; each acquire must be paired with the release in the finally block
                // below.
                final SupportSQLiteStatement _stmt = statement.acquire();
                _stmt.bindLong(1, (long) gameId);
                GamesDaoImpl.this.__db.assertNotSuspendingTransaction();
                GamesDaoImpl.this.__db.beginTransaction();
                try {
                    // The affected row count is discarded, so deleting for a game that has no rows
                    // is not an error.
                    _stmt.executeUpdateDelete();
                    GamesDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    GamesDaoImpl.this.__db.endTransaction();
                    // The statement is released only after endTransaction, so it stays valid for
                    // the whole transaction, including when executeUpdateDelete throws.
                    statement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * One-shot form of getGameFlow: it uses the same query and the same mapping but runs once and
     * supports cancellation.
     */
    @Override
    public Object getGame(int gameId, Continuation<? super GameWithLaunchersCached> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from games where games.id=?", 1);
        _statement.bindLong(1, (long) gameId);
        // Passed to the query so that cancelling the calling coroutine can interrupt the running
        // SQL.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, true, _cancellationSignal, new Callable<GameWithLaunchersCached>() {
            @Override
            public GameWithLaunchersCached call() throws Exception {
                GamesDaoImpl.this.__db.assertNotSuspendingTransaction();
                GamesDaoImpl.this.__db.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(GamesDaoImpl.this.__db, _statement, true, _cancellationSignal);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        int _cursorIndexOfGameCenterId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_id");
                        int _cursorIndexOfGameCenterInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "gc_internal_id");
                        int _cursorIndexOfDescriptionShort = CursorUtil.getColumnIndexOrThrow(_cursor, "description_short");
                        int _cursorIndexOfDescriptionLong = CursorUtil.getColumnIndexOrThrow(_cursor, "description_long");
                        int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
                        int _cursorIndexOfGenreDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "genres_local");
                        int _cursorIndexOfPublishers = CursorUtil.getColumnIndexOrThrow(_cursor, "publishers");
                        int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                        int _cursorIndexOfIsSellable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sellable");
                        int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
                        int _cursorIndexOfIsSupportGamePad = CursorUtil.getColumnIndexOrThrow(_cursor, "is_support_gamepad");
                        int _cursorIndexOfIsOnMaintenance = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_maintenance");
                        // Collect the game ids first, then load their launchers in one pass
                        LongSparseArray<ArrayList<GameLauncherCached>> _collectionGamaLaunchers = new LongSparseArray<>(10);
                        while (_cursor.moveToNext()) {
                            long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<GameLauncherCached> _collectionItem = _collectionGamaLaunchers.get(_tmpKey);
                            if (_collectionItem == null) {
                                _collectionGamaLaunchers.put(_tmpKey, new ArrayList<>());
                            }
                        }
                        _cursor.moveToPosition(-1);
                        GamesDaoImpl.this.__fetchRelationshipgameLaunchersAscomGamemycloudLocaldataModelCachedGameLauncher(_collectionGamaLaunchers);
                        GameWithLaunchersCached cachedGameWithLaunchers = null;
                        if (_cursor.moveToFirst()) {
                            GameCached cachedGame = null;
                            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfGameCenterId) && _cursor.isNull(_cursorIndexOfGameCenterInternalId) && _cursor.isNull(_cursorIndexOfDescriptionShort) && _cursor.isNull(_cursorIndexOfDescriptionLong) && _cursor.isNull(_cursorIndexOfAgeLimit) && _cursor.isNull(_cursorIndexOfGenreDescription) && _cursor.isNull(_cursorIndexOfPublishers) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfIsSellable) && _cursor.isNull(_cursorIndexOfVideoUrl) && _cursor.isNull(_cursorIndexOfIsSupportGamePad) && _cursor.isNull(_cursorIndexOfIsOnMaintenance))) {
                                Integer valueOf = _cursor.isNull(_cursorIndexOfIsSellable) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsSellable));
                                Boolean bool = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                                String string2 = _cursor.isNull(_cursorIndexOfVideoUrl) ? null : _cursor.getString(_cursorIndexOfVideoUrl);
                                Integer valueOf2 = _cursor.isNull(_cursorIndexOfIsSupportGamePad) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsSupportGamePad));
                                Boolean bool2 = valueOf2 == null ? null : Boolean.valueOf(valueOf2.intValue() != 0);
                                Integer valueOf3 = _cursor.isNull(_cursorIndexOfIsOnMaintenance) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsOnMaintenance));
                                Boolean bool3 = valueOf3 == null ? null : Boolean.valueOf(valueOf3.intValue() != 0);
                                cachedGame = new GameCached(_cursor.getInt(_cursorIndexOfId), _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName), _cursor.isNull(_cursorIndexOfGameCenterId) ? null : _cursor.getString(_cursorIndexOfGameCenterId), _cursor.isNull(_cursorIndexOfGameCenterInternalId) ? null : _cursor.getString(_cursorIndexOfGameCenterInternalId), _cursor.isNull(_cursorIndexOfDescriptionShort) ? null : _cursor.getString(_cursorIndexOfDescriptionShort), _cursor.isNull(_cursorIndexOfDescriptionLong) ? null : _cursor.getString(_cursorIndexOfDescriptionLong), _cursor.isNull(_cursorIndexOfAgeLimit) ? null : _cursor.getString(_cursorIndexOfAgeLimit), _cursor.isNull(_cursorIndexOfGenreDescription) ? null : _cursor.getString(_cursorIndexOfGenreDescription), _cursor.isNull(_cursorIndexOfPublishers) ? null : _cursor.getString(_cursorIndexOfPublishers), _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl), bool, string2, bool2, bool3);
                            }
                            ArrayList<GameLauncherCached> arrayList = _collectionGamaLaunchers.get(_cursor.getLong(_cursorIndexOfId));
                            if (arrayList == null) {
                                arrayList = new ArrayList<>();
                            }
                            cachedGameWithLaunchers = new GameWithLaunchersCached(cachedGame, arrayList);
                        }
                        GamesDaoImpl.this.__db.setTransactionSuccessful();
                        return cachedGameWithLaunchers;
                    } finally {
                        _cursor.close();
                        // Released right after the single run, unlike in the flow version, because
                        // this query is never reused.
                        _statement.release();
                    }
                } finally {
                    GamesDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Fills each list in _map with the game_launchers rows whose game_id equals its key. Lists are
     * filled in place, and keys with no launcher rows keep an empty list. Callers must put one
     * list per key in the map beforehand.
     */
    public final void __fetchRelationshipgameLaunchersAscomGamemycloudLocaldataModelCachedGameLauncher(LongSparseArray<ArrayList<GameLauncherCached>> _map) {
        // An empty map has no keys to query, so the method returns without touching the database.
        if (_map.size() == 0) {
            return;
        }
        // SQLite limits how many parameters one statement may bind, with 999 as its long-standing
        // default, so larger key sets are split into batches.
        if (_map.size() > 999) {
            // Load large key sets in batches of 999
            LongSparseArray<ArrayList<GameLauncherCached>> _tmpInnerMap = new LongSparseArray<>(999);
            // _mapIndex walks the source map, and _tmpIndex counts the keys in the current batch.
            int _mapIndex = 0;
            int _tmpIndex = 0;
            int _tmpNumElements = _map.size();
            while (_mapIndex < _tmpNumElements) {
                // The batch map holds the same list objects as _map, so rows added in the
                // recursive call land in the caller's lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // Each full batch of 999 goes through a recursive call, which takes the direct
                // path below because its size is not above 999. For 2,100 keys the batches are
                // 999, 999 and finally 102.
                if (_tmpIndex == 999) {
                    __fetchRelationshipgameLaunchersAscomGamemycloudLocaldataModelCachedGameLauncher(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the final partial batch if there is one; with exactly 1,998 keys nothing
            // remains here.
            if (_tmpIndex > 0) {
                __fetchRelationshipgameLaunchersAscomGamemycloudLocaldataModelCachedGameLauncher(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`game_id`,`launcher`,`slug`,`buy_link`,`is_buyable`,`key_price` FROM `game_launchers` WHERE `game_id` IN (");
        int _inputSize = _map.size();
        // Appends one ? per key, separated by commas; three keys give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The argument count equals the number of placeholders just appended.
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 0);
        int _bindIndex = 1;
        int _mapIndex = 0;
        while (_mapIndex < _map.size()) {
            // Bind indexes start at 1 while map indexes start at 0, hence the two counters; keys
            // are bound in the map's ascending key order.
            _stmt.bindLong(_bindIndex, _map.keyAt(_mapIndex));
            _mapIndex++;
            _bindIndex++;
        }
        // Opens no transaction of its own; both game readers call it from inside theirs.
        Cursor _cursor = DBUtil.query(this.__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing when the column is absent.
            int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "game_id");
            // Without a game_id column no row can be matched to a list, so every list is left as
            // it was.
            if (_itemKeyIndex == -1) {
                return;
            }
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "game_id");
            int _cursorIndexOfLauncherName = CursorUtil.getColumnIndexOrThrow(_cursor, "launcher");
            int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
            int _cursorIndexOfBuyLink = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_link");
            int _cursorIndexOfIsBuyable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_buyable");
            int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "key_price");
            while (_cursor.moveToNext()) {
                // Each row goes to a list by its game_id; a row whose game_id has no list in _map
                // is skipped.
                ArrayList<GameLauncherCached> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    // is_buyable is read as an int and any non-zero value becomes true; id and
                    // game_id are read as primitives with no NULL check.
                    GameLauncherCached _item = new GameLauncherCached(_cursor.getInt(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfGameId), _cursor.isNull(_cursorIndexOfLauncherName) ? null : _cursor.getString(_cursorIndexOfLauncherName), _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug), _cursor.isNull(_cursorIndexOfBuyLink) ? null : _cursor.getString(_cursorIndexOfBuyLink), _cursor.getInt(_cursorIndexOfIsBuyable) != 0, _cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getString(_cursorIndexOfPrice));
                    _tmpRelation.add(_item);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
