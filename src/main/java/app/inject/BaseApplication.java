package app.inject;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import dalnera.ContextHolder;

import games.my.cloud.ThisApp;

/**
 * The application's base: it creates the app component on first use and injects the application
 * before the application's own onCreate runs, so that ThisApp's worker factory is set before
 * WorkManager asks for its configuration. Hilt's managers reach the component through
 * generatedComponent().
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(() -> new AppComponent(new ContextHolder(this)));

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ((AppComponent) generatedComponent()).injectApp((ThisApp) this);
        }
        super.onCreate();
    }
}
