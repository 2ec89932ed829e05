/*
 * Gives a Compose modal dialog Hilt field injection. On attach, initContext wraps the host context
 * around this fragment, then injectOnce casts the lazily created fragment component to
 * DeviceWarningFragmentInjector and injects this object, which must be a DeviceWarningFragment or
 * the cast fails. getContext and onGetLayoutInflater hand out wrapped contexts, and the default
 * view-model factory is routed through Hilt's fragment factory.
 */
package devicewarning;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.injection2.ComponentProvider;
import app.ui.UiState;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;

import games.my.cloud.base.BaseComposeModalDialog;
import games.my.cloud.feature_tariff.device_warning.DeviceWarningFragment;

public abstract class HiltDeviceWarningDialog<S extends UiState> extends BaseComposeModalDialog<S> implements ComponentProvider {

    /**
     * Volatile so that a manager published by the locked block in getComponent is seen fully built
     * by other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;

    /**
     * Runs its body only while no wrapper exists; disableGetContextFix stays false until this
     * first run reads the flag.
     */
    public final void initContext() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = core.flags.FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object getComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach super.getContext() is null, and with the flag unset null is returned
        // instead of wrapping a null context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void injectOnce() {
        if (!injected) {
            // Set before injecting, so the second onAttach overload, or a later attach, does not
            // inject again.
            injected = true;
            ((DeviceWarningFragmentInjector) getComponent())
                    .injectDeviceWarningFragment((DeviceWarningFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper left from an earlier attach must belong to the activity now attaching,
        // otherwise the state check throws.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initContext();
        injectOnce();
    }
}
