package games.my.cloud.localdata.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import app.cache.model.CachedTariffPlan;

import d4.e_2;
import d4.o_2;
import d4.r_2;

import f4.b_2;

import gj.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the `plans` table. Rows are split by type: getAllPlans and getActivePlans return type
 * 0, and getCachedPlans returns types 1 and 2. Rows of any other type are stored but none of these
 * queries returns them.
 */
public final class TariffPlansDaoImpl implements TariffPlansDao {
    public final RoomDatabase __db;

    public final e_2<CachedTariffPlan> __insertionAdapterOfCachedTariffPlan;

    public final r_2 __preparedStmtOfDeleteByID;

    public final r_2 __preparedStmtOfDeleteAll;

    public final r_2 __preparedStmtOfUpdatePriceByID;

    public TariffPlansDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCachedTariffPlan = new e_2<CachedTariffPlan>(__db) {
            @Override
            public void e(h4.e_2 statement, CachedTariffPlan value) {
                // googlePayId is written to the `id` column. getPlan, deletePlan and
                // updatePlanStatus all match against that column.
                if (value.googlePayId == null) {
                    statement.G0(1);
                } else {
                    statement.r(1, value.googlePayId);
                }
                if (value.name == null) {
                    statement.G0(2);
                } else {
                    statement.r(2, value.name);
                }
                if (value.price == null) {
                    statement.G0(3);
                } else {
                    statement.r(3, value.price);
                }
                // originalId, minutes and type are written without a null branch and read back
                // with getInt, so they never come back as null.
                statement.u0(4, value.originalId);
                statement.u0(5, value.minutes);
                statement.u0(6, value.type);
                if (value.lines == null) {
                    statement.G0(7);
                } else {
                    statement.r(7, value.lines);
                }
                if (value.label == null) {
                    statement.G0(8);
                } else {
                    statement.r(8, value.label);
                }
                if (value.discount == null) {
                    statement.G0(9);
                } else {
                    statement.r(9, value.discount);
                }
            }

            @Override
            public String c() {
                // Bind positions 1 to 9 above must follow this column list. OR REPLACE makes a
                // plan that collides on a unique or primary key overwrite the stored row instead
                // of failing the whole batch.
                return "INSERT OR REPLACE INTO `plans` (`id`,`name`,`price`,`original_id`,`minutes`,`type`,`lines`,`label`,`discount`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteByID = new r_2(__db) {
            @Override
            public String c() {
                final String _query = "DELETE FROM plans WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new r_2(__db) {
            @Override
            public String c() {
                final String _query = "DELETE FROM plans";
                return _query;
            }
        };
        this.__preparedStmtOfUpdatePriceByID = new r_2(__db) {
            @Override
            public String c() {
                // Price is the first placeholder and id the second. Callers must bind them in this
                // order, whatever order their own parameters have.
                final String _query = "UPDATE plans SET price=? where id=?";
                return _query;
            }
        };
    }

    /**
     * Returns the plan whose id equals planId, or null when no row matches. Only the first row is
     * mapped; any further matches are ignored.
     */
    @Override
    public Object getPlan(final String planId,
            aj.c_2<? super CachedTariffPlan> $completion) {
        final String _sql = "SELECT * FROM plans where id=?";
        final o_2 _statement = o_2.a(_sql, 1);
        if (planId == null) {
            _statement.G0(1);
        } else {
            _statement.r(1, planId);
        }
        // The signal lets the read be cancelled along with the calling coroutine.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CachedTariffPlan>() {
            @Override
            public CachedTariffPlan call() throws Exception {
                final Cursor _cursor = f4.c_2.b(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so adding or reordering table columns does
                    // not shift these reads as long as the names stay the same.
                    final int _cursorIndexOfId = b_2.b(_cursor, "id");
                    final int _cursorIndexOfName = b_2.b(_cursor, "name");
                    final int _cursorIndexOfPrice = b_2.b(_cursor, "price");
                    final int _cursorIndexOfOriginalId = b_2.b(_cursor, "original_id");
                    final int _cursorIndexOfMinutes = b_2.b(_cursor, "minutes");
                    final int _cursorIndexOfType = b_2.b(_cursor, "type");
                    final int _cursorIndexOfLines = b_2.b(_cursor, "lines");
                    final int _cursorIndexOfLabel = b_2.b(_cursor, "label");
                    final int _cursorIndexOfDiscount = b_2.b(_cursor, "discount");
                    final CachedTariffPlan _result;
                    // On an empty result moveToFirst returns false, and that is the only path that
                    // yields null.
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
                        // Integer columns have no null branch because the model takes primitive
                        // ints here.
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
                        _result = new CachedTariffPlan(_tmpGooglePayId,_tmpName,_tmpPrice,_tmpOriginalId,_tmpMinutes,_tmpType,_tmpLines,_tmpLabel,_tmpDiscount);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Both are freed here even when mapping the row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Passing true runs the batch on Room's transaction path, so the list is written as one unit
     * rather than row by row.
     */
    @Override
    public Object insertPlans(final List<CachedTariffPlan> plans,
            aj.c_2<? super wi.e_2> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<wi.e_2>() {
            @Override
            public wi.e_2 call() throws Exception {
                __db.a();
                __db.g();
                try {
                    __insertionAdapterOfCachedTariffPlan.f(plans);
                    __db.l();
                    return wi.e_2.a;
                } finally {
                    __db.h();
                }
            }
        }, $completion);
    }

    /**
     * Returns type 0 plans ordered by minutes. The result is an empty list, never null, when there
     * are none.
     */
    @Override
    public Object getAllPlans(aj.c_2<? super List<CachedTariffPlan>> $completion) {
        // Every returned row has type 0, so the type sort never separates rows and the order is
        // effectively minutes ascending. Plans with equal minutes come out in no defined order.
        final String _sql = "SELECT * FROM plans where type=0 ORDER BY type DESC, minutes ASC";
        final o_2 _statement = o_2.a(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedTariffPlan>>() {
            @Override
            public List<CachedTariffPlan> call() throws Exception {
                final Cursor _cursor = f4.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = b_2.b(_cursor, "id");
                    final int _cursorIndexOfName = b_2.b(_cursor, "name");
                    final int _cursorIndexOfPrice = b_2.b(_cursor, "price");
                    final int _cursorIndexOfOriginalId = b_2.b(_cursor, "original_id");
                    final int _cursorIndexOfMinutes = b_2.b(_cursor, "minutes");
                    final int _cursorIndexOfType = b_2.b(_cursor, "type");
                    final int _cursorIndexOfLines = b_2.b(_cursor, "lines");
                    final int _cursorIndexOfLabel = b_2.b(_cursor, "label");
                    final int _cursorIndexOfDiscount = b_2.b(_cursor, "discount");
                    // The list is sized from the cursor's row count, so it grows only if more rows
                    // arrive than were counted.
                    final List<CachedTariffPlan> _result = new ArrayList<CachedTariffPlan>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CachedTariffPlan _item;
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
                        _item = new CachedTariffPlan(_tmpGooglePayId,_tmpName,_tmpPrice,_tmpOriginalId,_tmpMinutes,_tmpType,_tmpLines,_tmpLabel,_tmpDiscount);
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
     * Same filter as getAllPlans but without ORDER BY, so the row order is left to SQLite. Callers
     * that need a stable order should sort the result themselves.
     */
    @Override
    public Object getActivePlans(aj.c_2<? super List<CachedTariffPlan>> $completion) {
        final String _sql = "SELECT * FROM plans where type=0";
        final o_2 _statement = o_2.a(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedTariffPlan>>() {
            @Override
            public List<CachedTariffPlan> call() throws Exception {
                final Cursor _cursor = f4.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = b_2.b(_cursor, "id");
                    final int _cursorIndexOfName = b_2.b(_cursor, "name");
                    final int _cursorIndexOfPrice = b_2.b(_cursor, "price");
                    final int _cursorIndexOfOriginalId = b_2.b(_cursor, "original_id");
                    final int _cursorIndexOfMinutes = b_2.b(_cursor, "minutes");
                    final int _cursorIndexOfType = b_2.b(_cursor, "type");
                    final int _cursorIndexOfLines = b_2.b(_cursor, "lines");
                    final int _cursorIndexOfLabel = b_2.b(_cursor, "label");
                    final int _cursorIndexOfDiscount = b_2.b(_cursor, "discount");
                    final List<CachedTariffPlan> _result = new ArrayList<CachedTariffPlan>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CachedTariffPlan _item;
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
                        _item = new CachedTariffPlan(_tmpGooglePayId,_tmpName,_tmpPrice,_tmpOriginalId,_tmpMinutes,_tmpType,_tmpLines,_tmpLabel,_tmpDiscount);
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
     * Returns type 1 and type 2 plans in one list, ordered by original_id. Rows sharing an
     * original_id come out in no defined order. An empty list means neither type is stored.
     */
    @Override
    public Object getCachedPlans(aj.c_2<? super List<CachedTariffPlan>> $completion) {
        final String _sql = "SELECT * FROM plans where type=1 or type=2 ORDER BY original_id";
        final o_2 _statement = o_2.a(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedTariffPlan>>() {
            @Override
            public List<CachedTariffPlan> call() throws Exception {
                final Cursor _cursor = f4.c_2.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = b_2.b(_cursor, "id");
                    final int _cursorIndexOfName = b_2.b(_cursor, "name");
                    final int _cursorIndexOfPrice = b_2.b(_cursor, "price");
                    final int _cursorIndexOfOriginalId = b_2.b(_cursor, "original_id");
                    final int _cursorIndexOfMinutes = b_2.b(_cursor, "minutes");
                    final int _cursorIndexOfType = b_2.b(_cursor, "type");
                    final int _cursorIndexOfLines = b_2.b(_cursor, "lines");
                    final int _cursorIndexOfLabel = b_2.b(_cursor, "label");
                    final int _cursorIndexOfDiscount = b_2.b(_cursor, "discount");
                    final List<CachedTariffPlan> _result = new ArrayList<CachedTariffPlan>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CachedTariffPlan _item;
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
                        _item = new CachedTariffPlan(_tmpGooglePayId,_tmpName,_tmpPrice,_tmpOriginalId,_tmpMinutes,_tmpType,_tmpLines,_tmpLabel,_tmpDiscount);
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
     * Sets the price of the plan whose id equals tariff to newPrice. A tariff with no row changes
     * nothing, and only the price column is touched.
     */
    @Override
    public Object updatePlanStatus(final String tariff, final String newPrice,
            aj.c_2<? super wi.e_2> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<wi.e_2>() {
            @Override
            public wi.e_2 call() throws Exception {
                final h4.e_2 _stmt = __preparedStmtOfUpdatePriceByID.a();
                // newPrice goes to placeholder 1 and tariff to placeholder 2, following the SQL
                // text rather than the parameter list. Swapping them would write the id into price
                // and match on the price.
                if (newPrice == null) {
                    _stmt.G0(1);
                } else {
                    _stmt.r(1, newPrice);
                }
                if (tariff == null) {
                    _stmt.G0(2);
                } else {
                    _stmt.r(2, tariff);
                }
                __db.a();
                __db.g();
                try {
                    _stmt.L();
                    __db.l();
                    return wi.e_2.a;
                } finally {
                    __db.h();
                    __preparedStmtOfUpdatePriceByID.d(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * The body comes from TariffPlansDao.DefaultImpls; this override only adds the surrounding
     * transaction. Every step of that body therefore commits together, or rolls back together if
     * it throws.
     */
    @Override
    public Object updatePlans(final List<CachedTariffPlan> plans,
            aj.c_2<? super wi.e_2> $completion) {
        // runs the interface's default body inside a transaction
        return RoomDatabaseKt.withTransaction(__db, new l_2() {
            @Override
            public Object d(Object p0) {
                return TariffPlansDao.DefaultImpls.updatePlans(TariffPlansDaoImpl.this, plans, (aj.c_2<? super wi.e_2>)p0);
            }
        }, $completion);
    }

    /**
     * Removes the plan whose id equals googlePayId. A value with no row is not an error and
     * changes nothing.
     */
    @Override
    public Object deletePlan(final String googlePayId,
            aj.c_2<? super wi.e_2> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<wi.e_2>() {
            @Override
            public wi.e_2 call() throws Exception {
                final h4.e_2 _stmt = __preparedStmtOfDeleteByID.a();
                if (googlePayId == null) {
                    _stmt.G0(1);
                } else {
                    _stmt.r(1, googlePayId);
                }
                __db.a();
                __db.g();
                try {
                    _stmt.L();
                    __db.l();
                    return wi.e_2.a;
                } finally {
                    __db.h();
                    __preparedStmtOfDeleteByID.d(_stmt);
                }
            }
        }, $completion);
    }
}
