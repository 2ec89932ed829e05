package games.my.cloud.localdata.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import app.cache.model.CachedCard;

import d4.e_2;
import d4.o_2;
import d4.r_2;

import f4.b_2;

import gj.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over the `cards` table. The statement holders are built once in the constructor and shared
 * by every call. That is why each write method touches its holder again in finally, whether or not
 * the statement ran.
 */
public final class CardsDaoImpl implements CardsDao {
    public final RoomDatabase __db;

    public final e_2<CachedCard> __insertionAdapterOfCachedCard;

    public final r_2 __preparedStmtOfDeleteAll;

    public final r_2 __preparedStmtOfDeleteByID;

    public final r_2 __preparedStmtOfDiscardAll;

    public final r_2 __preparedStmtOfActive;

    public CardsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCachedCard = new e_2<CachedCard>(__db) {
            @Override
            public void e(h4.e_2 statement, CachedCard value) {
                // Bind positions 1 to 5 follow the column list in the INSERT text below.
                // Reordering either side alone would write values into the wrong columns.
                if (value.cardId == null) {
                    statement.G0(1);
                } else {
                    statement.r(1, value.cardId);
                }
                if (value.expiration == null) {
                    statement.G0(2);
                } else {
                    statement.r(2, value.expiration);
                }
                if (value.endNumber == null) {
                    statement.G0(3);
                } else {
                    statement.r(3, value.endNumber);
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0. getCards treats any
                // nonzero value as true.
                final int _tmp = value.isActive ? 1 : 0;
                statement.u0(4, _tmp);
                if (value.paymentSystem == null) {
                    statement.G0(5);
                } else {
                    statement.r(5, value.paymentSystem);
                }
            }

            @Override
            public String c() {
                // OR REPLACE means a card that collides on a unique or primary key overwrites the
                // stored row instead of failing the batch.
                return "INSERT OR REPLACE INTO `cards` (`id`,`expiration`,`end`,`is_active`,`payment_system`) VALUES (?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteAll = new r_2(__db) {
            @Override
            public String c() {
                final String _query = "DELETE FROM cards";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByID = new r_2(__db) {
            @Override
            public String c() {
                final String _query = "DELETE FROM cards where id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDiscardAll = new r_2(__db) {
            @Override
            public String c() {
                // No WHERE clause, so this clears the flag on every row.
                final String _query = "UPDATE cards set is_active=0";
                return _query;
            }
        };
        this.__preparedStmtOfActive = new r_2(__db) {
            @Override
            public String c() {
                // Sets the flag only on the matching row. Other rows keep their flag, so clearing
                // them takes a separate statement.
                final String _query = "UPDATE cards set is_active=1 where id=?";
                return _query;
            }
        };
    }

    /**
     * Passing true runs the callable on Room's transaction path, so the whole list is written as
     * one unit.
     */
    @Override
    public Object updateCards(final List<CachedCard> cards,
            aj.c_2<? super wi.e_2> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<wi.e_2>() {
            @Override
            public wi.e_2 call() throws Exception {
                __db.a();
                __db.g();
                try {
                    __insertionAdapterOfCachedCard.f(cards);
                    __db.l();
                    return wi.e_2.a;
                } finally {
                    __db.h();
                }
            }
        }, $completion);
    }

    /**
     * Only raises is_active for cardId. A card that was active before stays active unless
     * something cleared it first. An id with no row changes nothing.
     */
    @Override
    public Object replaceActiveCardTo(final String cardId, aj.c_2<? super wi.e_2> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<wi.e_2>() {
            @Override
            public wi.e_2 call() throws Exception {
                final h4.e_2 _stmt = __preparedStmtOfActive.a();
                if (cardId == null) {
                    _stmt.G0(1);
                } else {
                    _stmt.r(1, cardId);
                }
                __db.a();
                __db.g();
                try {
                    _stmt.L();
                    __db.l();
                    return wi.e_2.a;
                } finally {
                    __db.h();
                    __preparedStmtOfActive.d(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deleting an id that has no row is not an error; nothing changes.
     */
    @Override
    public Object deleteCard(final String cardId, aj.c_2<? super wi.e_2> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<wi.e_2>() {
            @Override
            public wi.e_2 call() throws Exception {
                final h4.e_2 _stmt = __preparedStmtOfDeleteByID.a();
                if (cardId == null) {
                    _stmt.G0(1);
                } else {
                    _stmt.r(1, cardId);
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

    @Override
    public Object setActiveCard(final String cardId, aj.c_2<? super wi.e_2> $completion) {
        // runs the interface's default body inside a transaction
        return RoomDatabaseKt.withTransaction(__db, new l_2() {
            @Override
            public Object d(Object p0) {
                return CardsDao.DefaultImpls.setActiveCard(CardsDaoImpl.this, cardId, (aj.c_2<? super wi.e_2>)p0);
            }
        }, $completion);
    }

    @Override
    public Object insertCards(final List<CachedCard> cards, aj.c_2<? super wi.e_2> $completion) {
        // runs the interface's default body inside a transaction
        return RoomDatabaseKt.withTransaction(__db, new l_2() {
            @Override
            public Object d(Object p0) {
                return CardsDao.DefaultImpls.insertCards(CardsDaoImpl.this, cards, (aj.c_2<? super wi.e_2>)p0);
            }
        }, $completion);
    }

    /**
     * Returns every card in no defined order. An empty table gives an empty list, never null. The
     * read runs outside a transaction and can be cancelled through the signal.
     */
    @Override
    public Object getCards(aj.c_2<? super List<CachedCard>> $completion) {
        final String _sql = "SELECT * from cards";
        final o_2 _statement = o_2.a(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedCard>>() {
            @Override
            public List<CachedCard> call() throws Exception {
                final Cursor _cursor = f4.c_2.b(__db, _statement, false, null);
                try {
                    // Columns are looked up by name, so only the names must match the table, not
                    // their order.
                    final int _cursorIndexOfId = b_2.b(_cursor, "id");
                    final int _cursorIndexOfExpiration = b_2.b(_cursor, "expiration");
                    final int _cursorIndexOfEndNumber = b_2.b(_cursor, "end");
                    final int _cursorIndexOfIsActive = b_2.b(_cursor, "is_active");
                    final int _cursorIndexOfPaymentSystem = b_2.b(_cursor, "payment_system");
                    final List<CachedCard> _result = new ArrayList<CachedCard>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CachedCard _item;
                        final String _tmpCardId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpCardId = null;
                        } else {
                            _tmpCardId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpExpiration;
                        if (_cursor.isNull(_cursorIndexOfExpiration)) {
                            _tmpExpiration = null;
                        } else {
                            _tmpExpiration = _cursor.getString(_cursorIndexOfExpiration);
                        }
                        final String _tmpEndNumber;
                        if (_cursor.isNull(_cursorIndexOfEndNumber)) {
                            _tmpEndNumber = null;
                        } else {
                            _tmpEndNumber = _cursor.getString(_cursorIndexOfEndNumber);
                        }
                        final boolean _tmpIsActive;
                        final int _tmp;
                        // is_active is read without a null check. Any nonzero value counts as
                        // active, which matches the 1/0 written on insert.
                        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp != 0;
                        final String _tmpPaymentSystem;
                        if (_cursor.isNull(_cursorIndexOfPaymentSystem)) {
                            _tmpPaymentSystem = null;
                        } else {
                            _tmpPaymentSystem = _cursor.getString(_cursorIndexOfPaymentSystem);
                        }
                        _item = new CachedCard(_tmpCardId,_tmpExpiration,_tmpEndNumber,_tmpIsActive,_tmpPaymentSystem);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Both are freed here even when mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
