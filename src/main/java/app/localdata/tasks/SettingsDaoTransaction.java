/*
 * Callable that executes the TariffPlansDaoImpl's deleteAllStatement, which binds no arguments,
 * between calls on its RoomDatabase and returns Unit.INSTANCE.
 */
package app.localdata.tasks;

import androidx.room.RoomDatabase;

import games.my.cloud.localdata.db.dao.TariffPlansDaoImpl;
import sqlite.SqliteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public class SettingsDaoTransaction implements Callable {

    public final TariffPlansDaoImpl dao;

    public SettingsDaoTransaction(TariffPlansDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Object call() throws Exception {
        SqliteStatement stmt = dao.deleteAllStatement.acquire();
        RoomDatabase __db = dao.database;
        __db.a();
        __db.g();

        try {
            stmt.execute();
            // This is reached only if execute returns normally; an exception skips it but not the
            // finally block.
            dao.database.l();
            return Unit.INSTANCE;
        } finally {
            dao.database.h();
            // Releasing last in finally returns the acquired statement on both the success and the
            // failure path.
            dao.deleteAllStatement.release(stmt);
        }
    }
}
