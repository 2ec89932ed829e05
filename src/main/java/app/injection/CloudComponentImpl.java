/*
 * Builds the application's provider graph in one constructor: the context, the database and its
 * DAOs, the client id, the default token, the OS version, the HTTP client, the API, the auth
 * prefs, and the auth and tariff repositories. Each provider is built from fields assigned above
 * it, so the assignment order follows the dependencies; a field read before it is set would pass
 * null. The integer given to the shared provider classes picks which value they yield, as the
 * field each one lands in shows.
 */
package app.injection;

import android.content.Context;

import api.CloudApi;

import app.auth.di.AuthRepository;
import app.auth.di.AuthRepositoryProvider;

import config.AppModule;

import javax.inject.Provider;

import games.my.cloud.localdata.db.CloudDatabase;
import games.my.cloud.localdata.db.dao.TariffPlansDao;
import games.my.cloud.localdata.db.dao.UsersDao;
import games.my.cloud.repositories.auth.AuthRepositoryImpl;
import games.my.cloud.repositories.tariff.TariffRepositoryImpl;

import java.util.Objects;

import app.net.HttpClientProvider;

import okhttp3.OkHttpClient;

import app.storage.prefs.AuthPrefs;
import app.storage.prefs.AuthStorage;

import di.providers.CloudApiProvider;
import di.providers.CloudDatabaseProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import tariff.TariffRepository;
import tariff.TariffRepositoryProvider;

public final class CloudComponentImpl implements AppComponent {

    public Provider<Context> appContext;

    public Provider<CloudDatabase> cloudDatabase;

    public Provider<UsersDao> usersDao;

    public Provider<String> clientId;

    public Provider<String> defaultToken;

    public Provider<String> osVersion;

    public Provider<OkHttpClient> appConfig;

    public Provider<CloudApi> authService;

    public Provider<AuthPrefs> sharedPrefs;

    public Provider<AuthStorage> prefsProvider;

    public Provider<AuthRepositoryImpl> authRepository;

    public Provider<AuthRepository> authRepositoryProvider;

    public Provider<TariffPlansDao> tariffPlansDao;

    public Provider<TariffRepositoryImpl> tariffRepository;

    public Provider<TariffRepository> tariffRepositoryProvider;

    public CloudComponentImpl(AppModule appModuleParam, Context context) {
        // A null context fails here, before any provider is built.
        Objects.requireNonNull(context, "instance cannot be null");
        this.appContext = InstanceFactory.create(context);
        // Scoped bindings are wrapped in a DoubleCheck unless they already are one.
        Provider databaseSource = new CloudDatabaseProvider(this.appContext, 0);
        // DoubleCheck returns a provider that calls its source once and then hands back that same
        // database on every get.
        this.cloudDatabase = DoubleCheck.provider(databaseSource);
        // SwitchingProvider id 1 reaches its default branch, which reads the memoized database and
        // returns its users DAO.
        Provider usersDaoSource = new SwitchingProvider(this.cloudDatabase, 1);
        this.usersDao = DoubleCheck.provider(usersDaoSource);
        Provider clientIdSource = new CloudDatabaseProvider(appModuleParam, 2);
        this.clientId = DoubleCheck.provider(clientIdSource);
        Provider defaultTokenSource = new EmptyStringProvider(appModuleParam);
        this.defaultToken = DoubleCheck.provider(defaultTokenSource);
        // Id 0 returns Build.VERSION.RELEASE.
        Provider osVersionSource = new SwitchingProvider(appModuleParam, 0);
        this.osVersion = DoubleCheck.provider(osVersionSource);
        // Needs osVersion assigned first. The version code and name are the app's, as the other
        // component gives them.
        Provider appConfigSource = new HttpClientProvider(InstanceFactory.create("40"), InstanceFactory.create("1.35.40"), this.osVersion);
        this.appConfig = DoubleCheck.provider(appConfigSource);
        Provider authServiceSource = new CloudApiProvider(this.appConfig, 1);
        this.authService = DoubleCheck.provider(authServiceSource);
        // sharedPrefs keeps the raw provider; the consumers below receive the memoized
        // prefsProvider instead.
        this.sharedPrefs = new CloudDatabaseProvider(this.appContext, 1);
        Provider prefsSource = this.sharedPrefs;
        this.prefsProvider = DoubleCheck.provider(prefsSource);
        // Receives the memoized API and prefs providers rather than raw ones.
        this.authRepository = new AuthRepositoryProvider(this.authService, this.prefsProvider);
        Provider authRepositorySource = this.authRepository;
        this.authRepositoryProvider = DoubleCheck.provider(authRepositorySource);
        // Id 0 on CloudApiProvider, given the database, yields the tariff plans DAO; id 1 above,
        // given the HTTP client, yields the API.
        Provider tariffPlansDaoSource = new CloudApiProvider(this.cloudDatabase, 0);
        this.tariffPlansDao = DoubleCheck.provider(tariffPlansDaoSource);
        // The tariff repository takes the memoized auth repository, not the raw authRepository
        // provider.
        this.tariffRepository = new TariffRepositoryProvider(this.authRepositoryProvider, this.authService, this.tariffPlansDao, this.appContext);
        Provider tariffRepositorySource = this.tariffRepository;
        this.tariffRepositoryProvider = DoubleCheck.provider(tariffRepositorySource);
    }

}
