/*
 * Stores and reads a single cached user in the SQLite table `users` through Room, with suspend
 * functions called from Kotlin. The constructor builds two reusable statements: an insertion
 * adapter that binds 22 `UserCached` properties to an INSERT OR REPLACE, and a shared DELETE.
 * `insertUser`, `getUser` and `clearUsers` each hand a Callable to `CoroutinesRoom.execute`, and
 * each Callable opens and ends its own database transaction. `updateUser` instead runs the
 * interface's default body inside `RoomDatabaseKt.withTransaction`, so the DAO calls made in that
 * body share one transaction.
 */
package games.my.cloud.localdata.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import app.cache.model.UserCached;

import java.util.concurrent.Callable;

public final class UsersDaoImpl implements UsersDao {
    public final RoomDatabase database;
    /**
     * Reuses one compiled insert statement and calls `bind` for each entity before executing it.
     */
    public final EntityInsertionAdapter<UserCached> insertionAdapter;

    /**
     * Must be released after each `acquire` so that the cached statement can be handed out again.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public UsersDaoImpl(RoomDatabase database) {
        this.database = database;
        // Bind positions 1 to 22 follow the column order in `createQuery`, so adding or moving a
        // column means changing both places in step.
        this.insertionAdapter = new EntityInsertionAdapter<UserCached>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, UserCached value) {
                // Each nullable property is checked before binding so that a null is stored as SQL
                // NULL; for boxed numbers, calling `intValue()` or `longValue()` on null would
                // throw NullPointerException.
                if (value.getUsernameId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUsernameId());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getDisplayName());
                }
                if (value.getLostFrames() == null) {
                    statement.bindNull(3);
                } else {
                    // The Integer is widened to long because the statement only has a long binder;
                    // SQLite keeps it as an INTEGER.
                    statement.bindLong(3, value.getLostFrames().intValue());
                }
                if (value.getPing() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getPing().intValue());
                }
                if (value.getPkPlan() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPkPlan());
                }
                if (value.getMyGamesId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getMyGamesId());
                }
                if (value.getAvatarUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAvatarUrl());
                }
                if (value.getFirstName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getFirstName());
                }
                if (value.getLastName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getLastName());
                }
                if (value.getNickName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getNickName());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getEmail());
                }
                if (value.getSex() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getSex());
                }
                if (value.getMinutesBalance() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, value.getMinutesBalance().longValue());
                }
                if (value.getMinutesPlayed() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, value.getMinutesPlayed().longValue());
                }
                // A primitive boolean can't be null, so it is always bound as 1 or 0; `getUser`
                // reads it back as true for any non-zero value.
                statement.bindLong(15, value.isSubscriptionActive() ? 1L : 0L);
                if (value.getPlanName() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getPlanName());
                }
                if (value.getPlanSubscribedTill() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, value.getPlanSubscribedTill().longValue());
                }
                if (value.getPlanSubscribePrice() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getPlanSubscribePrice());
                }
                if (value.getPlanSubscribeSlug() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getPlanSubscribeSlug());
                }
                statement.bindLong(20, value.isTermsOutdated() ? 1L : 0L);
                if (value.getOverlimitDefaultId() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, value.getOverlimitDefaultId().intValue());
                }
                // This nullable Boolean keeps three states: null binds NULL, TRUE binds 1 and
                // FALSE binds 0, and `getUser` restores all three.
                if (value.isSubscriptionProlongs() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, value.isSubscriptionProlongs() ? 1L : 0L);
                }
            }

            @Override
            public String createQuery() {
                // Twenty-two columns match 22 placeholders; OR REPLACE makes a row that collides
                // on a unique or primary key replace the old row instead of failing the insert.
                return "INSERT OR REPLACE INTO `users` (`id`,`name`,`lost_frames`,`ping`,`pk_plan`,`my_games_id`,`avatar_url`,`first_name`,`last_name`,`nick_name`,`email`,`sex`,`minutes_balance`,`minutes_played`,`is_subscription_active`,`plan_name`,`subscribed_till`,`subscribe_price`,`subscribe_slug`,`is_terms_outdated`,`overlimit_id`,`is_subscription_prolongs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With no WHERE clause, every row in `users` is removed.
                return "DELETE FROM users";
            }
        };
    }

    @Override
    public Object insertUser(final UserCached userCached, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Fails fast if the current thread is inside a suspending transaction, because
                // this blocking transaction must not be nested in one.
                UsersDaoImpl.this.database.assertNotSuspendingTransaction();
                UsersDaoImpl.this.database.beginTransaction();
                try {
                    UsersDaoImpl.this.insertionAdapter.insert(userCached);
                    // The success flag is set only after the insert returns; if `insert` throws,
                    // the finally ends the transaction without it and the write is rolled back.
                    UsersDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    UsersDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateUser(final UserCached userCached, Continuation<? super Unit> continuation) {
        // Runs the default `updateUser` body from `UsersDao` inside one suspending transaction, so
        // its database calls commit or roll back together.
        return RoomDatabaseKt.withTransaction(this.database, new Function1() {
            @Override
            public Object invoke(Object continuation2) {
                // Uses the continuation that `withTransaction` passes in, which runs inside the
                // transaction, not the outer `continuation`.
                return UsersDao.DefaultImpls.updateUser(UsersDaoImpl.this, userCached, (Continuation) continuation2);
            }
        }, continuation);
    }

    @Override
    public Object getUser(Continuation<? super UserCached> continuation) {
        // Takes a pooled query with zero bind arguments; it is released in the inner finally. With
        // no ORDER BY, `limit 1` returns whichever row SQLite yields first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from users limit 1", 0);
        // The CancellationSignal lets a cancelled coroutine cancel the running query.
        return CoroutinesRoom.execute(this.database, true, new CancellationSignal(), new Callable<UserCached>() {
            @Override
            public UserCached call() throws Exception {
                UserCached userCached;
                Integer lostFrames;
                Integer ping;
                Long minutesBalance;
                boolean isSubscriptionActive;
                Long minutesPlayed;
                String planName;
                Long subscribedTill;
                String subscribePrice;
                String subscribeSlug;
                boolean isTermsOutdated;
                Integer overlimitId;
                UsersDaoImpl.this.database.assertNotSuspendingTransaction();
                // The read runs in its own transaction, so every column comes from one consistent
                // state of the table.
                UsersDaoImpl.this.database.beginTransaction();
                try {
                    Cursor cursor = DBUtil.query(UsersDaoImpl.this.database, query, false, null);
                    try {
                        // Columns are found by name, so the column order of `SELECT *` doesn't
                        // matter; a missing column throws instead of returning a bad index.
                        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int lostFramesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lost_frames");
                        int pingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ping");
                        int pkPlanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pk_plan");
                        int myGamesIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "my_games_id");
                        int avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_url");
                        int firstNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_name");
                        int lastNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_name");
                        int nickNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nick_name");
                        int emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email");
                        int sexIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sex");
                        int minutesBalanceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minutes_balance");
                        int minutesPlayedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "minutes_played");
                        int isSubscriptionActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_subscription_active");
                        int planNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plan_name");
                        int subscribedTillIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribed_till");
                        int subscribePriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribe_price");
                        int subscribeSlugIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribe_slug");
                        int isTermsOutdatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_terms_outdated");
                        int overlimitIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "overlimit_id");
                        int prolongsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_subscription_prolongs");
                        // An empty table makes `moveToFirst` return false, and the method then
                        // returns null.
                        if (cursor.moveToFirst()) {
                            // `isNull` is checked before each getter so that NULL stays null
                            // instead of being read as 0 or as an empty value.
                            String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                            String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                            if (cursor.isNull(lostFramesIndex)) {
                                lostFrames = null;
                            } else {
                                lostFrames = Integer.valueOf(cursor.getInt(lostFramesIndex));
                            }
                            if (cursor.isNull(pingIndex)) {
                                ping = null;
                            } else {
                                ping = Integer.valueOf(cursor.getInt(pingIndex));
                            }
                            String pkPlan = cursor.isNull(pkPlanIndex) ? null : cursor.getString(pkPlanIndex);
                            String myGamesId = cursor.isNull(myGamesIdIndex) ? null : cursor.getString(myGamesIdIndex);
                            String avatarUrl = cursor.isNull(avatarUrlIndex) ? null : cursor.getString(avatarUrlIndex);
                            String firstName = cursor.isNull(firstNameIndex) ? null : cursor.getString(firstNameIndex);
                            String lastName = cursor.isNull(lastNameIndex) ? null : cursor.getString(lastNameIndex);
                            String nickName = cursor.isNull(nickNameIndex) ? null : cursor.getString(nickNameIndex);
                            String email = cursor.isNull(emailIndex) ? null : cursor.getString(emailIndex);
                            String sex = cursor.isNull(sexIndex) ? null : cursor.getString(sexIndex);
                            if (cursor.isNull(minutesBalanceIndex)) {
                                minutesBalance = null;
                            } else {
                                minutesBalance = Long.valueOf(cursor.getLong(minutesBalanceIndex));
                            }
                            if (cursor.isNull(minutesPlayedIndex)) {
                                minutesPlayed = null;
                            } else {
                                minutesPlayed = Long.valueOf(cursor.getLong(minutesPlayedIndex));
                            }
                            // This column is always written as 1 or 0, so it is read without a
                            // null check; any non-zero value gives true.
                            if (cursor.getInt(isSubscriptionActiveIndex) != 0) {
                                isSubscriptionActive = true;
                            } else {
                                isSubscriptionActive = false;
                            }
                            if (cursor.isNull(planNameIndex)) {
                                planName = null;
                            } else {
                                planName = cursor.getString(planNameIndex);
                            }
                            if (cursor.isNull(subscribedTillIndex)) {
                                subscribedTill = null;
                            } else {
                                subscribedTill = Long.valueOf(cursor.getLong(subscribedTillIndex));
                            }
                            if (cursor.isNull(subscribePriceIndex)) {
                                subscribePrice = null;
                            } else {
                                subscribePrice = cursor.getString(subscribePriceIndex);
                            }
                            if (cursor.isNull(subscribeSlugIndex)) {
                                subscribeSlug = null;
                            } else {
                                subscribeSlug = cursor.getString(subscribeSlugIndex);
                            }
                            if (cursor.getInt(isTermsOutdatedIndex) != 0) {
                                isTermsOutdated = true;
                            } else {
                                isTermsOutdated = false;
                            }
                            if (cursor.isNull(overlimitIdIndex)) {
                                overlimitId = null;
                            } else {
                                overlimitId = Integer.valueOf(cursor.getInt(overlimitIdIndex));
                            }
                            // The arguments must follow `UserCached`'s constructor order. The last
                            // one restores the three-state flag: NULL gives null, 0 gives false,
                            // and 1 gives true.
                            userCached = new UserCached(id, name, lostFrames, ping, pkPlan, myGamesId, avatarUrl, firstName, lastName, nickName, email, sex, minutesBalance, minutesPlayed, isSubscriptionActive, planName, subscribedTill, subscribePrice, subscribeSlug, isTermsOutdated, overlimitId,
                                    cursor.isNull(prolongsIndex) ? null : cursor.getInt(prolongsIndex) != 0);
                        } else {
                            userCached = null;
                        }
                        // The transaction is marked successful even though it only reads, so
                        // `endTransaction` commits it instead of rolling it back.
                        UsersDaoImpl.this.database.setTransactionSuccessful();
                        return userCached;
                    } finally {
                        // The cursor is closed and the pooled query released on every path,
                        // including exceptions, before the outer finally ends the transaction.
                        cursor.close();
                        query.release();
                    }
                } finally {
                    UsersDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearUsers(Continuation<? super Unit> continuation) {
        // The deletion runs in the named Callable below on Room's transaction executor.
        return CoroutinesRoom.execute(this.database, true, new ClearUsersCallable(this), continuation);
    }

    /**
     * Keeps a reference to the DAO so that `call` can reach its database and its shared delete
     * statement.
     */
    public class ClearUsersCallable implements Callable<Unit> {
        public final UsersDaoImpl usersDao;

        public ClearUsersCallable(UsersDaoImpl usersDao) {
            this.usersDao = usersDao;
        }

        @Override
        public Unit call() throws Exception {
            // The statement is acquired before the transaction begins; each path below releases it
            // exactly once.
            SupportSQLiteStatement statement = this.usersDao.deleteAllStatement.acquire();
            this.usersDao.database.assertNotSuspendingTransaction();
            this.usersDao.database.beginTransaction();
            Unit result;
            try {
                statement.executeUpdateDelete();
                this.usersDao.database.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                this.usersDao.database.endTransaction();
                this.usersDao.deleteAllStatement.release(statement);
                throw e;
            }
            // On success, ending the transaction commits the delete.
            this.usersDao.database.endTransaction();
            // Release the shared statement so it can be acquired again
            this.usersDao.deleteAllStatement.release(statement);
            return result;
        }
    }
}
