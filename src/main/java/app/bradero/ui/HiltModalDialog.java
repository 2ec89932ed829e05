/*
 * Adds Hilt injection to a view-binding modal dialog. A fragment component manager is created
 * lazily on first getComponent(), and the host context and the layout inflater are wrapped so that
 * lookups go through that component. Fields are injected during attach. Each onAttach overload
 * calls initContext() and then inject(), and the null check and the injected flag make whichever
 * overload runs second a no-op.
 */
package app.bradero.ui;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import app.ui.UiState;
import core.flags.FragmentContextFix;
import app.injection2.ComponentProvider;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;


import games.my.cloud.base.BaseModalDialog;
import games.my.cloud.feature_game_open.bradero.BraderoFragment;

/**
 * Base for BraderoFragment only: inject() casts this to that type, so any other subclass fails
 * with ClassCastException on attach.
 */
public abstract class HiltModalDialog<T extends ViewBinding, S extends UiState> extends BaseModalDialog<T, S> implements ComponentProvider {

    /**
     * Hilt wrapper over the host context; it is built once by initContext() and never reset here.
     */
    public ContextWrapper contextWrapper;
    /**
     * Captured with the wrapper; when it is true, getContext() keeps returning the wrapper even
     * after the host context is gone.
     */
    public boolean disableGetContextFix;

    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Keeps injectNoLimitsFragment from running more than once per dialog instance.
     */
    public boolean injected = false;

    public final void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(), this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Without a host and with the fix enabled, this returns null like an unattached Fragment
        // instead of returning a stale wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        } else {
            initContext();
            return contextWrapper;
        }
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((BraderoFragmentInjector) getComponent()).injectNoLimitsFragment((BraderoFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // Created lazily under double-checked locking.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Puts Hilt's factory in front of the default one so component-provided view models
        // resolve for this dialog.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The static LayoutInflater.from gives an inflater whose context is a Hilt wrapper over
        // the parent inflater, so views inflated here can see the component.
        return inflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Refuses a second attach to a different activity; the wrapper built on first attach would
        // still point at the old one.
        Preconditions.checkState(
                contextWrapper == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
