/*
 * Gives RewardSuccessFragment Hilt injection. Either onAttach overload builds a context wrapper
 * from the host context once, then injects through the RewardSuccessComponent taken from a lazily
 * created FragmentComponentManager. getContext, the layout inflater and the ViewModel factory all
 * go through Hilt wrappers, so inflated views and view models see the same graph.
 */
package talsaria;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.injection2.ComponentProvider;
import app.ui.BindingFragment;
import app.ui.UiState;
import androidx.viewbinding.ViewBinding;
import core.flags.FragmentContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import games.my.cloud.feature_game_open.reward.RewardSuccessFragment;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt-aware base for {@link RewardSuccessFragment}.
 */
public abstract class RewardSuccessFragmentBase<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {

    /**
     * Built once by initContextWrapper; later attaches reuse it, and onAttach(Activity) checks its
     * activity.
     */
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock;
    /**
     * Set before injecting, so repeated attach callbacks, or a call made during injection, inject
     * only once.
     */
    public boolean injected;

    public RewardSuccessFragmentBase() {
        super();
        componentLock = new Object();
        injected = false;
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The cast needs the runtime class to be RewardSuccessFragment; otherwise it throws
     * ClassCastException.
     */
    public void injectFragment() {
        if (!injected) {
            injected = true;
            ((RewardSuccessComponent) getComponent()).injectRewardSuccessFragment((RewardSuccessFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check under the lock keeps two threads from each creating one.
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
        // With no host context and disableGetContextFix false, this returns null. The flag can
        // only be true once a wrapper exists, so in every other case the cached wrapper is
        // returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // super runs first so the host context exists before the wrapper is built from it.
        super.onAttach(context);
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Throws IllegalStateException when an existing wrapper belongs to a different activity
        // than the one now attaching.
        Preconditions.checkState(contextWrapper == null ||
                FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.");
        initContextWrapper();
        injectFragment();
    }
}
