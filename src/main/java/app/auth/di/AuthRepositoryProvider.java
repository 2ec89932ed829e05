/*
 * Builds an AuthRepositoryImpl from a CloudApi and an AuthStorage, each taken from its own
 * Provider.
 */
package app.auth.di;

import api.CloudApi;
import javax.inject.Provider;
import app.storage.prefs.AuthStorage;

import games.my.cloud.repositories.auth.AuthRepositoryImpl;

public final class AuthRepositoryProvider implements Provider {
    public final Provider<CloudApi> remoteSourceProvider;
    public final Provider<AuthStorage> localSourceProvider;

    public AuthRepositoryProvider(
            Provider<CloudApi> remoteSource,
            Provider<AuthStorage> localSource) {
        this.remoteSourceProvider = remoteSource;
        this.localSourceProvider = localSource;
    }

    @Override
    public Object get() {
        // Nothing is cached here: each get() asks both providers again and returns a new
        // repository.
        return new AuthRepositoryImpl((CloudApi) this.remoteSourceProvider.get(), (AuthStorage) this.localSourceProvider.get());
    }
}
