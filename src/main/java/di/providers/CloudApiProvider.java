/*
 * Dependency provider that serves one of two objects, chosen by id. With id 0 the delegate yields
 * the CloudDatabase, and get returns its tariffPlansDao, throwing if that is null. With any other
 * id the delegate yields an OkHttpClient, and get returns a CloudApi built by provideCloudApi. The
 * delegate's type must match the id, or the cast in get throws ClassCastException.
 */
package di.providers;

import com.squareup.moshi.Moshi;

import api.CloudApi;
import games.my.cloud.localdata.db.CloudDatabase;
import games.my.cloud.remotedata.di.BigDecimalAdapter;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class CloudApiProvider implements Provider {

  public final Provider delegate;

  public final int id;

  public CloudApiProvider(Provider delegate, int id) {
    this.id = id;
    this.delegate = delegate;
  }

  @Override
  public Object get() {
    // Only 0 is matched explicitly; 1, -1 or any other value takes the API branch.
    switch (this.id) {
      case 0:
        CloudDatabase db = (CloudDatabase)this.delegate.get();
        Intrinsics.checkNotNullParameter(db, "database");
        Object object = db.tariffPlansDao();
        Objects.requireNonNull(object, "Cannot return null from a non-@Nullable @Provides method");
        return object;
      default:
        OkHttpClient client = (OkHttpClient)this.delegate.get();
        Object obj = provideCloudApi(client);
        return obj;
    }
  }

  /**
   * Builds Moshi with the BigDecimal adapter, then a Retrofit instance and its CloudApi proxy. The
   * base URL is the setting cloud.api.url (a system property), which must end in /.
   */
  public static CloudApi provideCloudApi(OkHttpClient okHttpClient) {
    Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
    Moshi moshi = new Moshi.Builder().add(BigDecimalAdapter.INSTANCE).build();
    String baseUrl = System.getProperty("cloud.api.url");
    // The setting is checked before Retrofit is built, so a missing setting fails with a message
    // that names it.
    if (baseUrl == null) {
      throw new IllegalStateException("The setting cloud.api.url (the backend's base URL) is not set");
    }
    Retrofit retrofit = new Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build();
    return retrofit.create(CloudApi.class);
  }
}
