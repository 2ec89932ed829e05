/*
 * Caches tariff plans in a local SQLite table named plans through Room, storing text fields as
 * nullable strings and the original id, minutes and type as integers. Writes go through an upsert
 * adapter or fixed DELETE and UPDATE statements built once in the constructor, and each is run by
 * CoroutinesRoom.execute on the transaction dispatcher inside its own begin, mark-successful and
 * end sequence. Reads select either by id or by the type column: type 0 comes back sorted by
 * minutes or unsorted, and types 1 and 2 come back sorted by original id. Every read maps cursor
 * columns by name into TariffPlanCached, turns SQL NULL text into null, and closes the cursor and
 * releases the query in finally. updatePlans hands a batch to the interface's default body inside
 * withTransaction so its steps share one transaction.
 */
package games.my.cloud.localdata.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import app.cache.model.TariffPlanCached;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method takes a Continuation and returns the suspended result, which is how Kotlin suspend
 * functions appear from Java.
 */
public final class TariffPlansDaoImpl implements TariffPlansDao {
    /**
     * Database the statements are compiled against and whose transactions each write opens and
     * ends.
     */
    public final RoomDatabase __db;

    /**
     * Upserts TariffPlanCached rows; bind must fill nine placeholders in exactly the column order
     * of its INSERT text.
     */
    public final EntityInsertionAdapter<TariffPlanCached> __insertionAdapterOfCachedTariffPlan;

    /**
     * Removes one plan matched by id.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByID;

    /**
     * Removes every plan; it takes no arguments, so it runs through runStatement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Sets the price of one plan by id; its first placeholder is the price and its second the id.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdatePriceByID;

    /**
     * Builds the adapter and the three shared statements once; each statement compiles its SQL
     * when first acquired, not here.
     */
    public TariffPlansDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCachedTariffPlan = new EntityInsertionAdapter<TariffPlanCached>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, TariffPlanCached value) {
                // The id column is filled from getGooglePayId, and every read path puts the id
                // column back into that same field.
                if (value.getGooglePayId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getGooglePayId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                // Price is stored as text, not as a number, and updatePlanStatus likewise takes
                // the new price as a String.
                if (value.getPrice() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPrice());
                }
                // original_id, minutes and type come from primitive getters and are bound as
                // integers with no null branch, so those columns always receive a number.
                statement.bindLong(4, value.getOriginalId());
                statement.bindLong(5, value.getMinutes());
                statement.bindLong(6, value.getType());
                if (value.getLines() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getLines());
                }
                if (value.getLabel() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getLabel());
                }
                if (value.getDiscount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getDiscount());
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any row that conflicts on a unique or primary key and
                // inserts the new one, so writing a plan with an existing id overwrites every
                // column, price included.
                return "INSERT OR REPLACE INTO `plans` (`id`,`name`,`price`,`original_id`,`minutes`,`type`,`lines`,`label`,`discount`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM plans WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM plans";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePriceByID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Price is bound first and id second; swapping the binds in updatePlanStatus would
                // write the id into price and match rows on the price instead.
                final String _query = "UPDATE plans SET price=? where id=?";
                return _query;
            }
        };
    }

    /**
     * Looks up a single plan by id and completes with it, or with null when no row matches.
     */
    @Override
    public Object getPlan(final String planId,
            Continuation<? super TariffPlanCached> $completion) {
        final String _sql = "SELECT * FROM plans where id=?";
        // The second argument is the bind-argument count, one here for the id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null planId binds NULL; id=NULL is never true in SQL, so the result is null.
        if (planId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, planId);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // false runs the read without a transaction; the cancellation signal lets a cancelled
        // coroutine stop the query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TariffPlanCached>() {
            @Override
            public TariffPlanCached call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    // Indices are resolved by name, so the order SELECT * returns columns in does
                    // not matter, and a missing column throws instead of filling the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
                    final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfLines = CursorUtil.getColumnIndexOrThrow(_cursor, "lines");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
                    final TariffPlanCached _result;
                    // Only the first row is mapped; if more than one row matched, the rest are
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpGooglePayId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpGooglePayId = null;
                        } else {
                            _tmpGooglePayId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        }
                        final int _tmpOriginalId;
                        // The integer columns have no null check, unlike the text columns, and are
                        // read with getInt directly.
                        _tmpOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                        final int _tmpMinutes;
                        _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpLines;
                        if (_cursor.isNull(_cursorIndexOfLines)) {
                            _tmpLines = null;
                        } else {
                            _tmpLines = _cursor.getString(_cursorIndexOfLines);
                        }
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final String _tmpDiscount;
                        if (_cursor.isNull(_cursorIndexOfDiscount)) {
                            _tmpDiscount = null;
                        } else {
                            _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
                        }
                        // Constructor arguments follow the same field order that bind uses when
                        // writing.
                        _result = new TariffPlanCached(_tmpGooglePayId,_tmpName,_tmpPrice,_tmpOriginalId,_tmpMinutes,_tmpType,_tmpLines,_tmpLabel,_tmpDiscount);
                    } else {
                        // An empty cursor yields null instead of an exception, so callers must
                        // handle a missing plan.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The cursor is closed and the pooled query released even when mapping throws.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Upserts the batch in one transaction, so a failure part way through rolls back the plans
     * already written by that call; an empty list commits an empty transaction.
     */
    @Override
    public Object insertPlans(final List<TariffPlanCached> plans,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    __insertionAdapterOfCachedTariffPlan.insert(plans);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Completes with the type 0 plans sorted by ascending minutes, or an empty list when there are
     * none.
     */
    @Override
    public Object getAllPlans(Continuation<? super List<TariffPlanCached>> $completion) {
        // Every row the WHERE clause keeps has type 0, so type DESC ties on all rows and minutes
        // ASC alone decides the order: plans with 60, 30 and 120 minutes come back as 30, 60, 120.
        final String _sql = "SELECT * FROM plans where type=0 ORDER BY type DESC, minutes ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TariffPlanCached>>() {
            @Override
            public List<TariffPlanCached> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
                    final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfLines = CursorUtil.getColumnIndexOrThrow(_cursor, "lines");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
                    // getCount pre-sizes the result list to the number of rows.
                    final List<TariffPlanCached> _result = new ArrayList<TariffPlanCached>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TariffPlanCached _item;
                        final String _tmpGooglePayId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpGooglePayId = null;
                        } else {
                            _tmpGooglePayId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        }
                        final int _tmpOriginalId;
                        _tmpOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                        final int _tmpMinutes;
                        _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpLines;
                        if (_cursor.isNull(_cursorIndexOfLines)) {
                            _tmpLines = null;
                        } else {
                            _tmpLines = _cursor.getString(_cursorIndexOfLines);
                        }
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final String _tmpDiscount;
                        if (_cursor.isNull(_cursorIndexOfDiscount)) {
                            _tmpDiscount = null;
                        } else {
                            _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
                        }
                        // Rows are appended in cursor order, which keeps the order set by ORDER
                        // BY.
                        _item = new TariffPlanCached(_tmpGooglePayId,_tmpName,_tmpPrice,_tmpOriginalId,_tmpMinutes,_tmpType,_tmpLines,_tmpLabel,_tmpDiscount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Selects the same type 0 plans as getAllPlans but has no ORDER BY, so row order is whatever
     * SQLite returns.
     */
    @Override
    public Object getActivePlans(Continuation<? super List<TariffPlanCached>> $completion) {
        final String _sql = "SELECT * FROM plans where type=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TariffPlanCached>>() {
            @Override
            public List<TariffPlanCached> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
                    final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfLines = CursorUtil.getColumnIndexOrThrow(_cursor, "lines");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
                    // Mapping is identical to getAllPlans; only the SQL differs.
                    final List<TariffPlanCached> _result = new ArrayList<TariffPlanCached>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TariffPlanCached _item;
                        final String _tmpGooglePayId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpGooglePayId = null;
                        } else {
                            _tmpGooglePayId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        }
                        final int _tmpOriginalId;
                        _tmpOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                        final int _tmpMinutes;
                        _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpLines;
                        if (_cursor.isNull(_cursorIndexOfLines)) {
                            _tmpLines = null;
                        } else {
                            _tmpLines = _cursor.getString(_cursorIndexOfLines);
                        }
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final String _tmpDiscount;
                        if (_cursor.isNull(_cursorIndexOfDiscount)) {
                            _tmpDiscount = null;
                        } else {
                            _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
                        }
                        _item = new TariffPlanCached(_tmpGooglePayId,_tmpName,_tmpPrice,_tmpOriginalId,_tmpMinutes,_tmpType,_tmpLines,_tmpLabel,_tmpDiscount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Completes with the plans whose type is 1 or 2 in ascending original_id order; type 0 plans
     * are never included.
     */
    @Override
    public Object getCachedPlans(Continuation<? super List<TariffPlanCached>> $completion) {
        // Both types are sorted together: a type 1 plan with original_id 7 and a type 2 plan with
        // original_id 3 come back as 3, then 7.
        final String _sql = "SELECT * FROM plans where type=1 or type=2 ORDER BY original_id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TariffPlanCached>>() {
            @Override
            public List<TariffPlanCached> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "original_id");
                    final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfLines = CursorUtil.getColumnIndexOrThrow(_cursor, "lines");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
                    final List<TariffPlanCached> _result = new ArrayList<TariffPlanCached>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TariffPlanCached _item;
                        final String _tmpGooglePayId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpGooglePayId = null;
                        } else {
                            _tmpGooglePayId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        }
                        final int _tmpOriginalId;
                        _tmpOriginalId = _cursor.getInt(_cursorIndexOfOriginalId);
                        final int _tmpMinutes;
                        _tmpMinutes = _cursor.getInt(_cursorIndexOfMinutes);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final String _tmpLines;
                        if (_cursor.isNull(_cursorIndexOfLines)) {
                            _tmpLines = null;
                        } else {
                            _tmpLines = _cursor.getString(_cursorIndexOfLines);
                        }
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final String _tmpDiscount;
                        if (_cursor.isNull(_cursorIndexOfDiscount)) {
                            _tmpDiscount = null;
                        } else {
                            _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
                        }
                        // Each row becomes a new TariffPlanCached, so changing the returned
                        // objects does not write back to the table.
                        _item = new TariffPlanCached(_tmpGooglePayId,_tmpName,_tmpPrice,_tmpOriginalId,_tmpMinutes,_tmpType,_tmpLines,_tmpLabel,_tmpDiscount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Sets the price of the plan whose id equals tariff to newPrice; a tariff with no matching row
     * changes nothing, and a null newPrice stores NULL.
     */
    @Override
    public Object updatePlanStatus(final String tariff, final String newPrice,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePriceByID.acquire();
                // Bind index 1 is the SET price placeholder, so newPrice is bound before tariff
                // even though it is the second parameter.
                if (newPrice == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, newPrice);
                }
                // A null tariff binds NULL to id=?, which matches no row.
                if (tariff == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, tariff);
                }
                // Binding happens before the transaction opens; only the execute sits inside it.
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Releasing in finally after endTransaction returns the shared statement for
                    // reuse even when the update throws.
                    __preparedStmtOfUpdatePriceByID.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object updatePlans(final List<TariffPlanCached> plans,
            Continuation<? super Unit> $completion) {
        // runs the interface's default body inside a transaction
        return RoomDatabaseKt.withTransaction(__db, new Function1() {
            @Override
            public Object invoke(Object p0) {
                // p0 is the continuation withTransaction supplies, so the default body and any
                // database calls it makes run inside that one transaction.
                return TariffPlansDao.DefaultImpls.updatePlans(TariffPlansDaoImpl.this, plans, (Continuation<? super Unit>)p0);
            }
        }, $completion);
    }

    /**
     * Deletes the plan whose id equals googlePayId; an id that is not cached affects zero rows and
     * still commits.
     */
    @Override
    public Object deletePlan(final String googlePayId,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
                // A null googlePayId binds NULL, and id=NULL is never true in SQL, so nothing is
                // deleted.
                if (googlePayId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, googlePayId);
                }
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteByID.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes every cached plan in a single transaction.
     */
    @Override
    public Object clearPlans(Continuation<? super Unit> $completion) {
        return runStatement(__preparedStmtOfDeleteAll, $completion);
    }

    /**
     * Runs a shared statement that has no placeholders in its own transaction; it binds nothing,
     * so statements needing arguments must not be passed here, and acquire and release bracket the
     * transaction so the statement is returned even on failure.
     */
    private Object runStatement(final SharedSQLiteStatement statement, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = statement.acquire();
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    statement.release(_stmt);
                }
            }
        }, $completion);
    }
}
