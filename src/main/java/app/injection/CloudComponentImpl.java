package app.injection;

import android.content.Context;

import api.CloudApi;

import app.auth.di.AuthRepository;
import app.auth.di.AuthRepositoryProvider;

import config.AppModule;

import di.ValueProvider;

import games.my.cloud.localdata.db.CloudDatabase;
import games.my.cloud.localdata.db.dao.TariffPlansDao;
import games.my.cloud.localdata.db.dao.UsersDao;
import games.my.cloud.repositories.auth.AuthRepositoryImpl;
import games.my.cloud.repositories.tariff.TariffRepositoryImpl;

import java.util.Objects;

import app.net.HttpClientProvider;

import network.HttpClient;

import app.storage.prefs.AuthPrefs;
import app.storage.prefs.AuthStorage;

import di.providers.CloudApiProvider;
import di.providers.CloudDatabaseProvider;

import scoping.CachingProvider;
import scoping.InstanceProvider;

import tariff.TariffRepository;
import tariff.TariffRepositoryProvider;

/**
 * Builds the app graph by hand. Each provider receives the values of fields assigned before it, so
 * the assignments must stay in dependency order. Moving one down hands a null provider to
 * everything built before it.
 */
public final class CloudComponentImpl implements AppComponent {

    public ValueProvider<Context> appContext;

    public ValueProvider<CloudDatabase> cloudDatabase;

    public ValueProvider<UsersDao> usersDao;

    public ValueProvider<String> clientId;

    public ValueProvider<String> defaultToken;

    public ValueProvider<String> osVersion;

    public ValueProvider<HttpClient> appConfig;

    public ValueProvider<CloudApi> authService;

    public ValueProvider<AuthPrefs> sharedPrefs;

    public ValueProvider<AuthStorage> prefsProvider;

    public ValueProvider<AuthRepositoryImpl> authRepository;

    public ValueProvider<AuthRepository> authRepositoryProvider;

    public ValueProvider<TariffPlansDao> tariffPlansDao;

    public ValueProvider<TariffRepositoryImpl> tariffRepository;

    public ValueProvider<TariffRepository> tariffRepositoryProvider;

    public CloudComponentImpl(AppModule appModuleParam, Context context) {
        // Fails here, before any provider captures the context, rather than later on first use.
        Objects.requireNonNull(context, "instance cannot be null");
        // A fixed instance needs no caching wrapper.
        this.appContext = new InstanceProvider<>(context);
        // Scoped bindings are wrapped in a CachingProvider unless they already are one.
        ValueProvider databaseSource = new CloudDatabaseProvider(this.appContext, 0);
        this.cloudDatabase = databaseSource instanceof CachingProvider ? databaseSource : new CachingProvider<>(databaseSource);
        // With id 1, SwitchingProvider takes its default branch: it reads the cached database and
        // returns its users DAO.
        ValueProvider usersDaoSource = new SwitchingProvider(this.cloudDatabase, 1);
        this.usersDao = usersDaoSource instanceof CachingProvider ? usersDaoSource : new CachingProvider<>(usersDaoSource);
        ValueProvider clientIdSource = new CloudDatabaseProvider(appModuleParam, 2);
        this.clientId = clientIdSource instanceof CachingProvider ? clientIdSource : new CachingProvider<>(clientIdSource);
        // Always yields an empty string, cached like the other scoped values.
        ValueProvider defaultTokenSource = new EmptyStringProvider(appModuleParam);
        this.defaultToken = defaultTokenSource instanceof CachingProvider ? defaultTokenSource : new CachingProvider<>(defaultTokenSource);
        // With id 0, SwitchingProvider returns the platform release string.
        ValueProvider osVersionSource = new SwitchingProvider(appModuleParam, 0);
        this.osVersion = osVersionSource instanceof CachingProvider ? osVersionSource : new CachingProvider<>(osVersionSource);
        // Needs clientId, defaultToken and osVersion assigned first. Each is cached, so every
        // build of the client sees the same values.
        ValueProvider appConfigSource = new HttpClientProvider(this.clientId, this.defaultToken, this.osVersion);
        this.appConfig = appConfigSource instanceof CachingProvider ? appConfigSource : new CachingProvider<>(appConfigSource);
        ValueProvider authServiceSource = new CloudApiProvider(this.appConfig, 1);
        this.authService = authServiceSource instanceof CachingProvider ? authServiceSource : new CachingProvider<>(authServiceSource);
        // This field keeps the unwrapped source. Only prefsProvider is wrapped, and that is what
        // the auth repository receives.
        this.sharedPrefs = new CloudDatabaseProvider(this.appContext, 1);
        ValueProvider prefsSource = this.sharedPrefs;
        this.prefsProvider = prefsSource instanceof CachingProvider ? prefsSource : new CachingProvider<>(prefsSource);
        // authRepository stays unwrapped, while authRepositoryProvider is the cached view passed
        // on to the tariff repository.
        this.authRepository = new AuthRepositoryProvider(this.authService, this.prefsProvider);
        ValueProvider authRepositorySource = this.authRepository;
        this.authRepositoryProvider = authRepositorySource instanceof CachingProvider ? authRepositorySource : new CachingProvider<>(authRepositorySource);
        ValueProvider tariffPlansDaoSource = new CloudApiProvider(this.cloudDatabase, 0);
        this.tariffPlansDao = tariffPlansDaoSource instanceof CachingProvider ? tariffPlansDaoSource : new CachingProvider<>(tariffPlansDaoSource);
        // Must follow authRepositoryProvider, authService and tariffPlansDao, which it captures.
        this.tariffRepository = new TariffRepositoryProvider(this.authRepositoryProvider, this.authService, this.tariffPlansDao, this.appContext);
        ValueProvider tariffRepositorySource = this.tariffRepository;
        this.tariffRepositoryProvider = tariffRepositorySource instanceof CachingProvider ? tariffRepositorySource : new CachingProvider<>(tariffRepositorySource);
    }

}
