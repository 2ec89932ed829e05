package app.auth.di;

import api.CloudApi;
import di.DependencyProvider;
import app.storage.prefs.AuthStorage;

import games.my.cloud.repositories.auth.AuthRepositoryImpl;

public final class AuthRepositoryProvider implements DependencyProvider {
    public final DependencyProvider<CloudApi> remoteSourceProvider;
    public final DependencyProvider<AuthStorage> localSourceProvider;

    public AuthRepositoryProvider(
            DependencyProvider<CloudApi> remoteSource,
            DependencyProvider<AuthStorage> localSource) {
        this.remoteSourceProvider = remoteSource;
        this.localSourceProvider = localSource;
    }

    @Override
    public Object get() {
        // Builds a new repository on every call, fetching both sources at that moment; nothing is
        // cached here.
        return new AuthRepositoryImpl((CloudApi) this.remoteSourceProvider.get(), (AuthStorage) this.localSourceProvider.get());
    }
}
