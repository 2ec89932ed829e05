/*
 * Callable that inserts the given items through the DAO's gameInsertAdapter, wrapped between calls
 * on the DAO's RoomDatabase, and returns Unit.INSTANCE.
 */
package app.localdata.tasks;

import androidx.room.RoomDatabase;

import games.my.cloud.localdata.db.dao.GamesDaoImpl;
import kotlin.Unit;

import java.util.List;
import java.util.concurrent.Callable;

public class LibraryDaoInsertAll implements Callable {
    public final GamesDaoImpl dao;
    public final List items;

    public LibraryDaoInsertAll(GamesDaoImpl dao, List items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public Object call() throws Exception {
        RoomDatabase __db = this.dao.db;
        __db.a();
        __db.g();
        try {
            this.dao.gameInsertAdapter.insert(items);
            // This is reached only if the insert does not throw; h() in finally runs whether or
            // not it does.
            this.dao.db.l();
            return Unit.INSTANCE;
        } finally {
            this.dao.db.h();
        }
    }
}
