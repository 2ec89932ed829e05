/*
 * Keeps a local SQLite table of cached payment cards through Room: a batch upsert adapter, fixed
 * DELETE and UPDATE statements built once in the constructor, and a read that maps every row back
 * to CardCached. Each write runs through CoroutinesRoom.execute on the transaction dispatcher and
 * wraps its statement in beginTransaction, setTransactionSuccessful and endTransaction, so a
 * thrown error rolls the change back. The shared statements are acquired, bound, executed and
 * released on each call, and release sits in finally so the next call can reuse them.
 * setActiveCard and insertCards hand control to the interface's default bodies inside
 * withTransaction, so whatever those bodies run shares one transaction.
 */
package games.my.cloud.localdata.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import app.cache.model.CardCached;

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

public final class CardsDaoImpl implements CardsDao {
    /**
     * Database every statement and query here is compiled against, and whose transactions the
     * write methods open and end.
     */
    public final RoomDatabase __db;

    /**
     * Upserts CardCached rows; bind must fill the five placeholders in exactly the column order of
     * its INSERT text.
     */
    public final EntityInsertionAdapter<CardCached> __insertionAdapterOfCachedCard;

    /**
     * Deletes every card; it takes no arguments, so it runs through runStatement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Deletes a single card matched by id.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByID;

    /**
     * Clears the active flag on every card at once.
     */
    public final SharedSQLiteStatement __preparedStmtOfDiscardAll;

    /**
     * Sets the active flag on one card by id and does not clear the flag on any other row.
     */
    public final SharedSQLiteStatement __preparedStmtOfActive;

    /**
     * Builds the adapter and the four shared statements once; a shared statement compiles its SQL
     * when it is first acquired, not here.
     */
    public CardsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCachedCard = new EntityInsertionAdapter<CardCached>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, CardCached value) {
                // Nullable text fields bind NULL instead of a string, so the placeholder count
                // stays at five whatever the entity holds.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getExpiration() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getExpiration());
                }
                if (value.getEndNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getEndNumber());
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0, and getCards reads
                // any nonzero value back as true.
                final int _tmp = value.isActive() ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (value.getPaymentSystem() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPaymentSystem());
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE deletes any existing row that conflicts on a unique or primary
                // key and inserts the new one, so writing a card whose id is already cached
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `cards` (`id`,`expiration`,`end`,`is_active`,`payment_system`) VALUES (?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM cards";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM cards where id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDiscardAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE cards set is_active=0";
                return _query;
            }
        };
        this.__preparedStmtOfActive = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE cards set is_active=1 where id=?";
                return _query;
            }
        };
    }

    /**
     * Upserts the whole list in one transaction, so either every card is written or, after an
     * exception, none are; an empty list commits an empty transaction.
     */
    @Override
    public Object updateCards(final List<CardCached> cards,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    __insertionAdapterOfCachedCard.insert(cards);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction in finally commits only when setTransactionSuccessful has
                    // run; after an exception it rolls back.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Marks the card with cardId as active; other cards keep whatever flag they already had.
     */
    @Override
    public Object replaceActiveCardTo(final String cardId, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction opens; only the
                // execute runs inside it.
                final SupportSQLiteStatement _stmt = __preparedStmtOfActive.acquire();
                // A null cardId binds NULL, and id=NULL is never true in SQL, so no row is
                // updated.
                if (cardId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, cardId);
                }
                __db.assertNotSuspendingTransaction();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Release follows endTransaction and runs even on failure, returning the
                    // shared statement for the next call.
                    __preparedStmtOfActive.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes one card by id; an id that is not cached affects zero rows and still commits.
     */
    @Override
    public Object deleteCard(final String cardId, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
                // A null cardId binds NULL, which matches no row, so nothing is deleted.
                if (cardId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, cardId);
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

    @Override
    public Object setActiveCard(final String cardId, Continuation<? super Unit> $completion) {
        // runs the interface's default body inside a transaction
        return RoomDatabaseKt.withTransaction(__db, new Function1() {
            @Override
            public Object invoke(Object p0) {
                // p0 is the continuation withTransaction supplies, so the default body suspends
                // inside the transaction it opened.
                return CardsDao.DefaultImpls.setActiveCard(CardsDaoImpl.this, cardId, (Continuation<? super Unit>)p0);
            }
        }, $completion);
    }

    @Override
    public Object insertCards(final List<CardCached> cards, Continuation<? super Unit> $completion) {
        // runs the interface's default body inside a transaction
        return RoomDatabaseKt.withTransaction(__db, new Function1() {
            @Override
            public Object invoke(Object p0) {
                return CardsDao.DefaultImpls.insertCards(CardsDaoImpl.this, cards, (Continuation<? super Unit>)p0);
            }
        }, $completion);
    }

    /**
     * Reads every cached card without a transaction and completes with a list that is empty when
     * the table has no rows.
     */
    @Override
    public Object getCards(Continuation<? super List<CardCached>> $completion) {
        final String _sql = "SELECT * from cards";
        // The second argument is the bind-argument count, zero because the query has no
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Passed to both execute and query so that cancelling the coroutine can abort a running
        // query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CardCached>>() {
            @Override
            public List<CardCached> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
                try {
                    // Columns are found by name, so the order SELECT * returns them in does not
                    // matter, but a missing column throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
                    final int _cursorIndexOfEndNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
                    final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
                    final int _cursorIndexOfPaymentSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_system");
                    // getCount pre-sizes the list to the number of rows.
                    final List<CardCached> _result = new ArrayList<CardCached>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CardCached _item;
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
                        // Unlike the text columns, is_active has no null check and is read with
                        // getInt directly; any nonzero value becomes true.
                        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
                        _tmpIsActive = _tmp != 0;
                        final String _tmpPaymentSystem;
                        if (_cursor.isNull(_cursorIndexOfPaymentSystem)) {
                            _tmpPaymentSystem = null;
                        } else {
                            _tmpPaymentSystem = _cursor.getString(_cursorIndexOfPaymentSystem);
                        }
                        _item = new CardCached(_tmpCardId,_tmpExpiration,_tmpEndNumber,_tmpIsActive,_tmpPaymentSystem);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The pooled query object is released after the cursor closes, in finally so
                    // it also happens when mapping throws.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Deletes every cached card in a single transaction.
     */
    @Override
    public Object clearCards(Continuation<? super Unit> $completion) {
        return runStatement(__preparedStmtOfDeleteAll, $completion);
    }

    /**
     * Clears the active flag on every card while leaving the cards themselves in place.
     */
    @Override
    public Object unselectActiveCard(Continuation<? super Unit> $completion) {
        return runStatement(__preparedStmtOfDiscardAll, $completion);
    }

    /**
     * Runs a shared statement that has no placeholders in its own transaction; it binds nothing,
     * so only argument-free statements belong here.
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
