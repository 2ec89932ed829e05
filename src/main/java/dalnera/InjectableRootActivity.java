/*
 * Base activity that builds its dependency component lazily and triggers injection once a context
 * is available. The constructor registers a RootInjectionListener, which calls getComponent and
 * injects the activity. getComponent creates the ActivityComponentManager on first use under
 * componentLock. The view-model factory wraps the default factory in Hilt's activity factory.
 */
package dalnera;

import androidx.lifecycle.ViewModelProvider;

import app.ui.ErrorDialogBase;
import app.injection2.ComponentProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class InjectableRootActivity extends ErrorDialogBase implements ComponentProvider {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object getComponent() {
        if (componentManager == null) {
            // Double-checked locking: the volatile field plus the second null test inside the lock
            // mean only one manager is created even if two threads arrive together.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public InjectableRootActivity() {
        addOnContextAvailableListener(new RootInjectionListener(InjectableRootActivity.this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultProviderFactory = super.getDefaultViewModelProviderFactory();
        // The view models named by the activity component come from it; others from the default.
        return DefaultViewModelFactories.getActivityFactory(this, defaultProviderFactory);
    }
}
