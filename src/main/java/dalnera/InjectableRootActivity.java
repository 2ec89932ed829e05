package dalnera;

import androidx.lifecycle.ViewModelProvider;

import app.ui.ErrorDialogBase;
import app.injection2.ComponentProvider;
import viewmodel.HiltViewModelFactories;

import java.util.Objects;

public abstract class InjectableRootActivity extends ErrorDialogBase implements ComponentProvider {

    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object getComponent() {
        // Double-checked locking on a volatile field means only one component manager is ever
        // created, even with concurrent callers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.g();
    }

    public InjectableRootActivity() {
        // Registered in the constructor so the listener is already in place when the context first
        // becomes available.
        addContextAvailableListener(new RootInjectionListener(InjectableRootActivity.this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultProviderFactory = super.getDefaultViewModelProviderFactory();
        HiltViewModelFactories.Factories factories = ((HiltViewModelFactories.FactoryEntryPoint) com.google.android.play.core.appupdate.d_2.F0(this, HiltViewModelFactories.FactoryEntryPoint.class)).getFactories();
        Objects.requireNonNull(factories);
        // Intent extras are passed when an intent exists, otherwise null.
        return factories.createFactory(this, getIntent() != null ? getIntent().getExtras() : null, defaultProviderFactory);
    }
}
