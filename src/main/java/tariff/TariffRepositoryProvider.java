/*
 * Holds four providers and pulls one value from each per get, passing them to
 * TariffRepositoryImpl's constructor.
 */
package tariff;

import android.content.Context;

import api.CloudApi;
import app.auth.di.AuthRepository;
import games.my.cloud.localdata.db.dao.TariffPlansDao;
import games.my.cloud.repositories.tariff.TariffRepositoryImpl;

import javax.inject.Provider;

/** Builds a new tariff repository on every call, from the sources at that moment. */
public final class TariffRepositoryProvider implements Provider<TariffRepositoryImpl> {
    /**
     * The fields are read only in get, so whether each provider returns a shared or a fresh object
     * decides what every new repository shares.
     */
    public final Provider<AuthRepository> authRepositoryProvider;
    public final Provider<CloudApi> cloudApiProvider;
    public final Provider<TariffPlansDao> tariffPlansDaoProvider;
    public final Provider<Context> contextProvider;

    public TariffRepositoryProvider(Provider<AuthRepository> authRepositoryProvider, Provider<CloudApi> cloudApiProvider,
            Provider<TariffPlansDao> tariffPlansDaoProvider, Provider<Context> contextProvider) {
        this.authRepositoryProvider = authRepositoryProvider;
        this.cloudApiProvider = cloudApiProvider;
        this.tariffPlansDaoProvider = tariffPlansDaoProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public TariffRepositoryImpl get() {
        // Argument order must match TariffRepositoryImpl's constructor: auth, API, DAO, context.
        return new TariffRepositoryImpl(authRepositoryProvider.get(), cloudApiProvider.get(), tariffPlansDaoProvider.get(), contextProvider.get());
    }
}
