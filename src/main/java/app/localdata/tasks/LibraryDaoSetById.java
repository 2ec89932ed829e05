/*
 * Callable that runs the DAO's deleteDefaultLaunchersStatement with the id bound to the first
 * parameter, between calls on the DAO's RoomDatabase, and returns Unit.INSTANCE.
 */
package app.localdata.tasks;

import androidx.room.RoomDatabase;

import games.my.cloud.localdata.db.dao.GamesDaoImpl;
import sqlite.SqliteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class LibraryDaoSetById implements Callable {
    public final GamesDaoImpl dao;
    public final int id;

    public LibraryDaoSetById(GamesDaoImpl dao, int id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public Object call() throws Exception {
        SqliteStatement stmt = dao.deleteDefaultLaunchersStatement.acquire();
        stmt.bind(1, this.id);
        RoomDatabase __db = this.dao.db;
        __db.a();
        __db.g();
        try {
            stmt.execute();
            // This runs only after execute returns normally.
            dao.db.l();
            return Unit.INSTANCE;
        } finally {
            dao.db.h();
            // The release is the last step in finally, so it pairs with the acquire at the top
            // whether execute succeeds or throws.
            dao.deleteDefaultLaunchersStatement.release(stmt);
        }
    }
}
