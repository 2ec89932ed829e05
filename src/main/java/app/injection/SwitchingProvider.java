/*
 * Picks one of two bindings by id: 0 returns the OS release string, and any other id returns the
 * users DAO of the database from the wrapped provider. The wrapped object must match the branch,
 * an AppModule for 0 and a Provider of CloudDatabase otherwise, or the cast throws.
 */
package app.injection;

import android.os.Build;

import checks.Checks;

import config.AppModule;

import javax.inject.Provider;

import games.my.cloud.localdata.db.CloudDatabase;
import games.my.cloud.localdata.db.dao.UsersDao;

import java.util.Objects;

public final class SwitchingProvider implements Provider {
  public final int id;

  public final Object injectableProvider;

  public SwitchingProvider(Object injectableProviderParam, int idParam) {
    this.injectableProvider = injectableProviderParam;
    this.id = idParam;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0: {
        Objects.requireNonNull((AppModule) injectableProvider);
        String release = Build.VERSION.RELEASE.toString();
        // A null here becomes a NullPointerException with this message; the DAO branch below
        // applies the same rule.
        Objects.requireNonNull(release, "Cannot return null from a non-@Nullable @Provides method");
        return release;
      }
      default: {
        // The database is fetched on every get; CloudComponentImpl wraps this provider in
        // DoubleCheck to keep a single DAO.
        CloudDatabase database = (CloudDatabase) ((Provider) injectableProvider).get();
        Checks.checkNotNullParameter(database, "database");
        UsersDao dao = database.usersDao();
        Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
        return dao;
      }
    }}
}
