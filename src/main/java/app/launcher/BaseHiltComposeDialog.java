/*
 * Connects a Compose modal dialog to Hilt. One FragmentComponentManager is created lazily and used
 * to wrap the host context and the layout inflater. On the first attach the concrete
 * GameLaunchersFragment is injected. Either onAttach overload builds the wrapper before
 * injectIfNeeded, so getContext then hands out the component-aware context rather than the raw
 * host. View-model creation goes through Hilt's fragment factory wrapped around the default one.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import core.flags.FragmentContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import games.my.cloud.base.BaseComposeModalDialog;
import games.my.cloud.feature_game_open.launchers.GameLaunchersFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.injection2.ComponentProvider;

import dagger.hilt.internal.Preconditions;

import app.ui.UiState;

public abstract class BaseHiltComposeDialog<S extends UiState> extends BaseComposeModalDialog<S> implements ComponentProvider {

    // Lazily initialized in getComponent()
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();
    /**
     * Set ahead of the injection call, so a second attach on the same dialog instance skips it.
     */
    public boolean injected = false;
    public ContextWrapper contextWrapper;
    /**
     * Stays false until the wrapper is created, so a true value means the wrapper already exists.
     */
    public boolean disableGetContextFix;

    /**
     * Built once. disableGetContextFix is read from the flag only at this moment and never refreshed.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Without a host context and with the fix active, returns null rather than wrapping null;
        // with the fix off it returns the wrapper made earlier.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt provide dependencies when this dialog's view models are created.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // IllegalStateException if a wrapper from a different activity is already present,
        // preventing a retained dialog from moving between activities.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here get a context carrying this dialog's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the generated component used to inject into the fragment.
     */
    @Override
    public final Object getComponent() {
        // Double-checked locking on a volatile field: readers skip the lock once the manager
        // exists, and the locked recheck ensures only one is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public void injectIfNeeded() {
        if (!injected) {
            // Succeeds only when this dialog is a GameLaunchersFragment and its component
            // implements GameLaunchersInjector; otherwise it throws ClassCastException.
            injected = true;
            ((GameLaunchersInjector)getComponent()).injectGameLaunchersFragment((GameLaunchersFragment)this);
        }
    }

}
