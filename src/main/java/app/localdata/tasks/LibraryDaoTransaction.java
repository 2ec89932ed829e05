/*
 * Callable that runs the CardsDaoImpl's parameterless deleteAllStatement between calls on its
 * RoomDatabase and returns Unit.INSTANCE.
 */
package app.localdata.tasks;

import androidx.room.RoomDatabase;

import games.my.cloud.localdata.db.dao.CardsDaoImpl;
import sqlite.SqliteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class LibraryDaoTransaction implements Callable {

    public final CardsDaoImpl dao;

    public LibraryDaoTransaction(CardsDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object call() throws Exception {
        SqliteStatement stmt = this.dao.deleteAllStatement.acquire();
        RoomDatabase __db = this.dao.database;
        __db.a();
        __db.g();
        try {
            stmt.execute();
            // This is skipped if execute throws, while both calls in finally still run.
            this.dao.database.l();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.h();
            // The statement is handed back after h(), so the next acquire can be matched by a
            // release.
            this.dao.deleteAllStatement.release(stmt);
        }
    }
}
