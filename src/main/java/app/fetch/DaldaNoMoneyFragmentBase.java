/*
 * Base class for DaldaNoMoneyFragment that adds Hilt component injection to a BindingFragment.
 * Attaching wraps the host context once, then builds the component on demand in getComponent and
 * casts it to DaldaNoMoneyInjector for a single injection. getContext hands out the cached
 * wrapper, or null after detach unless FragmentContextFix disables that. Inflaters are wrapped per
 * call, and view model factories go through DefaultViewModelFactories.
 */
package app.fetch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.injection2.ComponentProvider;
import app.ui.BindingFragment;
import app.ui.UiState;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import games.my.cloud.feature_plan_cancel.reason_money.DaldaNoMoneyFragment;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.Preconditions;

import core.flags.FragmentContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class DaldaNoMoneyFragmentBase<T extends ViewBinding, S extends UiState>
    extends BindingFragment<T ,S> implements ComponentProvider {

    /**
     * Holds the first wrapped host context for this instance; it is never cleared, so later
     * attaches reuse it and onAttach(Activity) checks its activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read by getContext and captured only when contextWrapper is first created.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile because getComponent reads it outside the lock during double-checked creation.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards the one-time construction of componentManager.
     */
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final void initializeContext()
    {
        // Any call after the first is a no-op, so the flag reflects the context from the first
        // attach.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * injected flips before injecting, so repeated attaches inject only once. The cast throws if
     * the subclass is not DaldaNoMoneyFragment.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            DaldaNoMoneyInjector injector = (DaldaNoMoneyInjector) getComponent();
            injector.injectCancelPlanMoneyFragment((DaldaNoMoneyFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // The first check skips the lock on the common path; the second check inside the lock
        // keeps two threads from creating separate managers.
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
        // A detached fragment has a null base context; with the fix active it reports null instead
        // of a wrapper around the old host.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass default factory is passed in and wrapped rather than replaced.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is wrapped before inject, so the wrapper exists by the time the component is
        // requested.
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Builds a new wrapper around the inflater on every call, separate from contextWrapper.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Passes on the first attach, when contextWrapper is null, and on reattach to the same
        // activity; any other activity throws with the message below.
        Preconditions.checkArgument(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity
                ,"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeContext();
        inject();
    }
}
