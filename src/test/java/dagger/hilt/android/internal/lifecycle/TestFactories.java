package dagger.hilt.android.internal.lifecycle;

import android.app.Application;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Set;

/** Builds Hilt's fragment view-model factory for screen tests, whose constructor is package-private. */
public final class TestFactories {
    private TestFactories() {}

    public static DefaultViewModelFactories.InternalFactoryFactory of(
            Application application, Set<String> keys, ViewModelComponentBuilder builder) {
        return new DefaultViewModelFactories.InternalFactoryFactory(application, keys, builder);
    }
}
