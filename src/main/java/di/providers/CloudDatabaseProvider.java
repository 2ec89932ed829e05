/*
 * Dependency provider that selects by id. Id 0 builds the Room database from the Context the
 * delegate yields, and id 1 wraps that Context in AuthPrefs. Any other id treats the delegate
 * itself as an AppModule, requires it to be non-null, and returns an empty string. The delegate is
 * typed Object because it is a Provider in the first two cases and a module in the last.
 */
package di.providers;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import games.my.cloud.localdata.db.CloudDatabase;

import config.AppModule;
import app.database.migrations.Migrations;
import app.storage.prefs.AuthPrefs;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class CloudDatabaseProvider implements Provider {
  public final Object delegate;

  public final int id;

  public CloudDatabaseProvider(Object delegate, int id) {
    this.id = id;
    this.delegate = delegate;
  }

  public static CloudDatabase provideCloudDatabase(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    RoomDatabase.Builder builder = Room.databaseBuilder(context, CloudDatabase.class, "my_games_cloud");
    // The migrations step through versions 1 to 15 one at a time, so Room can upgrade a file from
    // any of those versions. A missing step would leave no upgrade path, and opening the database
    // would fail.
    builder.addMigrations(Migrations.migration1To2, Migrations.migration2To3, Migrations.migration3To4, Migrations.migration4To5, Migrations.migration5To6, Migrations.migration6To7, Migrations.migration7To8, Migrations.migration8To9, Migrations.migration9To10, Migrations.migration10To11, Migrations.migration11To12, Migrations.migration12To13, Migrations.migration13To14, Migrations.migration14To15);
    return (CloudDatabase) builder.build();
  }

  @Override
  public Object get() {
    switch (this.id) {
      case 0:
        return provideCloudDatabase((Context)((Provider)this.delegate).get());
      case 1:
        Context context = (Context)((Provider)this.delegate).get();
        Object obj = new AuthPrefs(context);
        return obj;
      default:
        Objects.requireNonNull((AppModule)this.delegate);
        return "";
    }
  }
}
