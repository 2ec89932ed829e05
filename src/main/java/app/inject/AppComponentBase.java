package app.inject;

import builders.ViewBuilder;

import core.flags.FragmentContextFix;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import games.my.cloud.ThisApp;

/**
 * What the app-level component offers: the retained (per-activity) and service components for
 * Hilt's component managers, the fragment context flag, the injection of the application, and
 * the view builder.
 */
public abstract class AppComponentBase implements SingletonComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentContextFix.FragmentContextFlagProvider {

    public abstract void injectApp(ThisApp thisApp);

    public abstract ViewBuilder viewComponentBuilder();
}
