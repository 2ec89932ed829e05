package games.my.cloud.localdata.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import d4.o_2;
import d4.r_2;

import f4.b_2;
import f4.c_2;

import gj.l_2;

import app.cache.model.UserCached;

import java.util.concurrent.Callable;

/**
 * DAO for the `users` table, backed only by the database passed in; each method takes a
 * continuation as its last argument and returns Object.
 */
public final class UsersDaoImpl implements UsersDao {
    public final RoomDatabase database;
    public final d4.e_2<UserCached> insertionAdapter;

    public final r_2 deleteAllStatement;

    public UsersDaoImpl(RoomDatabase database) {
        this.database = database;
        // Parameter indexes 1..21 in e() must match the column order in c(). Adding a column means
        // changing both, plus the count of `?` placeholders.
        this.insertionAdapter = new d4.e_2<UserCached>(database) {
            @Override
            public void e(h4.e_2 statement, UserCached value) {
                // A null field goes through G0 instead of r or u0, so those only ever receive
                // non-null values and no boxed number is unboxed while null.
                if (value.usernameId == null) {
                    statement.G0(1);
                } else {
                    statement.r(1, value.usernameId);
                }
                if (value.displayName == null) {
                    statement.G0(2);
                } else {
                    statement.r(2, value.displayName);
                }
                if (value.lostFrames == null) {
                    statement.G0(3);
                } else {
                    statement.u0(3, value.lostFrames.intValue());
                }
                if (value.ping == null) {
                    statement.G0(4);
                } else {
                    statement.u0(4, value.ping.intValue());
                }
                if (value.pkPlan == null) {
                    statement.G0(5);
                } else {
                    statement.r(5, value.pkPlan);
                }
                if (value.myGamesId == null) {
                    statement.G0(6);
                } else {
                    statement.r(6, value.myGamesId);
                }
                if (value.avatarUrl == null) {
                    statement.G0(7);
                } else {
                    statement.r(7, value.avatarUrl);
                }
                if (value.firstName == null) {
                    statement.G0(8);
                } else {
                    statement.r(8, value.firstName);
                }
                if (value.lastName == null) {
                    statement.G0(9);
                } else {
                    statement.r(9, value.lastName);
                }
                if (value.nickName == null) {
                    statement.G0(10);
                } else {
                    statement.r(10, value.nickName);
                }
                if (value.email == null) {
                    statement.G0(11);
                } else {
                    statement.r(11, value.email);
                }
                if (value.sex == null) {
                    statement.G0(12);
                } else {
                    statement.r(12, value.sex);
                }
                if (value.minutesBalance == null) {
                    statement.G0(13);
                } else {
                    statement.u0(13, value.minutesBalance.longValue());
                }
                if (value.minutesPlayed == null) {
                    statement.G0(14);
                } else {
                    statement.u0(14, value.minutesPlayed.longValue());
                }
                // Primitive flag, so this column is always bound, as 1 or 0. getUser treats any
                // nonzero value as true.
                statement.u0(15, value.isSubscriptionActive ? 1L : 0L);
                if (value.planName == null) {
                    statement.G0(16);
                } else {
                    statement.r(16, value.planName);
                }
                if (value.planSubscribedTill == null) {
                    statement.G0(17);
                } else {
                    statement.u0(17, value.planSubscribedTill.longValue());
                }
                if (value.planSubscribePrice == null) {
                    statement.G0(18);
                } else {
                    statement.r(18, value.planSubscribePrice);
                }
                if (value.planSubscribeSlug == null) {
                    statement.G0(19);
                } else {
                    statement.r(19, value.planSubscribeSlug);
                }
                // Same 1/0 encoding as column 15.
                statement.u0(20, value.isTermsOutdated ? 1L : 0L);
                if (value.overlimitDefaultId == null) {
                    statement.G0(21);
                } else {
                    statement.u0(21, value.overlimitDefaultId.intValue());
                }
            }

            @Override
            public String c() {
                // OR REPLACE: a row that conflicts on a unique or primary key replaces the stored
                // row instead of failing, so storing the same user twice does not throw.
                return "INSERT OR REPLACE INTO `users` (`id`,`name`,`lost_frames`,`ping`,`pk_plan`,`my_games_id`,`avatar_url`,`first_name`,`last_name`,`nick_name`,`email`,`sex`,`minutes_balance`,`minutes_played`,`is_subscription_active`,`plan_name`,`subscribed_till`,`subscribe_price`,`subscribe_slug`,`is_terms_outdated`,`overlimit_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Built once and reused by every clearUsers call. ClearUsersCallable takes it per call and
        // gives it back afterwards.
        this.deleteAllStatement = new r_2(database) {
            @Override
            public String c() {
                return "DELETE FROM users";
            }
        };
    }

    @Override
    public Object insertUser(final UserCached userCached, aj.c_2<? super wi.e_2> continuation) {
        return androidx.room.a_2.c(this.database, true, new Callable<wi.e_2>() {
            @Override
            public wi.e_2 call() throws Exception {
                // l() is reached only when the insert did not throw, while h() in the finally runs
                // on every path. Keep that shape when adding steps.
                UsersDaoImpl.this.database.a();
                UsersDaoImpl.this.database.g();
                try {
                    UsersDaoImpl.this.insertionAdapter.g(userCached);
                    UsersDaoImpl.this.database.l();
                    return wi.e_2.a;
                } finally {
                    UsersDaoImpl.this.database.h();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateUser(final UserCached userCached, aj.c_2<? super wi.e_2> continuation) {
        return RoomDatabaseKt.b(this.database, new l_2() {
            @Override
            public Object d(Object continuation2) {
                // Delegates to the interface's default setUser with this DAO as receiver, so
                // whatever setUser calls runs through the methods of this class.
                return UsersDao.DefaultImpls.setUser(UsersDaoImpl.this, userCached, (aj.c_2) continuation2);
            }
        }, continuation);
    }

    @Override
    public Object getUser(aj.c_2<? super UserCached> continuation) {
        // LIMIT 1: at most one row is read even if the table holds several.
        final o_2 query = o_2.a("SELECT * from users limit 1", 0);
        return androidx.room.a_2.b(this.database, true, new CancellationSignal(), new Callable<UserCached>() {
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
                UsersDaoImpl.this.database.a();
                UsersDaoImpl.this.database.g();
                try {
                    Cursor cursor = c_2.b(UsersDaoImpl.this.database, query, false, null);
                    try {
                        int idIndex = b_2.b(cursor, "id");
                        int nameIndex = b_2.b(cursor, "name");
                        int lostFramesIndex = b_2.b(cursor, "lost_frames");
                        int pingIndex = b_2.b(cursor, "ping");
                        int pkPlanIndex = b_2.b(cursor, "pk_plan");
                        int myGamesIdIndex = b_2.b(cursor, "my_games_id");
                        int avatarUrlIndex = b_2.b(cursor, "avatar_url");
                        int firstNameIndex = b_2.b(cursor, "first_name");
                        int lastNameIndex = b_2.b(cursor, "last_name");
                        int nickNameIndex = b_2.b(cursor, "nick_name");
                        int emailIndex = b_2.b(cursor, "email");
                        int sexIndex = b_2.b(cursor, "sex");
                        int minutesBalanceIndex = b_2.b(cursor, "minutes_balance");
                        int minutesPlayedIndex = b_2.b(cursor, "minutes_played");
                        int isSubscriptionActiveIndex = b_2.b(cursor, "is_subscription_active");
                        int planNameIndex = b_2.b(cursor, "plan_name");
                        int subscribedTillIndex = b_2.b(cursor, "subscribed_till");
                        int subscribePriceIndex = b_2.b(cursor, "subscribe_price");
                        int subscribeSlugIndex = b_2.b(cursor, "subscribe_slug");
                        int isTermsOutdatedIndex = b_2.b(cursor, "is_terms_outdated");
                        int overlimitIdIndex = b_2.b(cursor, "overlimit_id");
                        // A false result means the table is empty, and the method then returns
                        // null instead of a UserCached.
                        if (cursor.moveToFirst()) {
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
                            // The two boolean columns have no isNull check. Any nonzero stored
                            // value reads as true, matching the 1/0 written by the insert.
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
                            userCached = new UserCached(id, name, lostFrames, ping, pkPlan, myGamesId, avatarUrl, firstName, lastName, nickName, email, sex, minutesBalance, minutesPlayed, isSubscriptionActive, planName, subscribedTill, subscribePrice, subscribeSlug, isTermsOutdated, overlimitId);
                        } else {
                            userCached = null;
                        }
                        // Reached on the empty-table path too, so a null result goes through the
                        // same completion as a found row.
                        UsersDaoImpl.this.database.l();
                        return userCached;
                    } finally {
                        // The cursor is closed and the query released even when reading throws,
                        // and both happen before h() in the outer finally.
                        cursor.close();
                        query.release();
                    }
                } finally {
                    UsersDaoImpl.this.database.h();
                }
            }
        }, continuation);
    }

    @Override
    public Object clearUsers(aj.c_2<? super wi.e_2> continuation) {
        // The delete runs in ClearUsersCallable, which reuses the single deleteAllStatement built
        // in the constructor.
        return androidx.room.a_2.c(this.database, true, new ClearUsersCallable(this), continuation);
    }

    public class ClearUsersCallable implements Callable<wi.e_2> {
        public final UsersDaoImpl usersDao;

        public ClearUsersCallable(UsersDaoImpl usersDao) {
            this.usersDao = usersDao;
        }

        @Override
        public wi.e_2 call() throws Exception {
            // The statement is taken before a() and g(), so even the failure path must hand it
            // back through d before rethrowing.
            h4.e_2 statement = this.usersDao.deleteAllStatement.a();
            this.usersDao.database.a();
            this.usersDao.database.g();
            wi.e_2 result;
            try {
                statement.L();
                this.usersDao.database.l();
                result = wi.e_2.a;
            } catch (Throwable e) {
                this.usersDao.database.h();
                this.usersDao.deleteAllStatement.d(statement);
                throw e;
            }
            // Success path: h() runs only after l() has completed.
            this.usersDao.database.h();
            // Release the shared statement so it can be acquired again
            r_2 deleteStatement = this.usersDao.deleteAllStatement;
            if (statement == deleteStatement.c) {
                deleteStatement.a_5.set(false);
            }
            return result;
        }
    }
}
