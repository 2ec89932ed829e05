package dagger.hilt.android.internal.lifecycle

import android.app.Application
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/** Hilt's view-model factory for a test's fragment component, with no Hilt view models in it. */
fun testInternalFactoryFactory(app: Application): DefaultViewModelFactories.InternalFactoryFactory =
    DefaultViewModelFactories.InternalFactoryFactory(app, emptySet(), object : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: androidx.lifecycle.SavedStateHandle?) = this
        override fun build(): dagger.hilt.android.components.ViewModelComponent = throw UnsupportedOperationException("no Hilt view models in tests")
    })
