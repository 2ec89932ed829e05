/*
 * Wires a view-binding fragment into Hilt. It lazily creates one FragmentComponentManager and uses
 * it to wrap the host context and the layout inflater. On the first attach it injects the concrete
 * SettingsPaymentsFragment. Each onAttach overload builds the context wrapper before calling
 * injectOnce, so getContext afterwards returns the component-aware wrapper. View models are
 * created through Hilt's fragment factory layered over the default one.
 */
package app.init;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import core.flags.FragmentContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import games.my.games.feature_settings.payments.SettingsPaymentsFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.viewbinding.ViewBinding;

import app.injection2.ComponentProvider;

import dagger.hilt.internal.Preconditions;

import app.ui.BindingFragment;
import app.ui.UiState;

public abstract class BasePaymentsFragment<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {

    // Lazily initialized in getComponent()
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Flipped before injecting, so a repeated attach on this instance does not inject a second
     * time.
     */
    public boolean injected = false;
    public ContextWrapper contextWrapper;
    /**
     * False until ensureContextWrapper reads the flag, which happens once, at the moment the
     * wrapper is built.
     */
    public boolean disableGetContextFix;

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // No host context and the fix enabled gives null; a disabled fix implies the wrapper was
        // already built, so that wrapper is returned instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wrapping the default factory lets Hilt supply dependencies to this fragment's view
        // models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails with IllegalStateException if an earlier wrapper belongs to another activity, so
        // an instance cannot be carried across activities.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive a context wrapped with this fragment's component, not the plain
        // inflater context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the generated component used to inject into the fragment.
     */
    @Override
    public final Object getComponent() {
        // The volatile field makes the first unlocked check safe to read, and the second check
        // under the lock keeps concurrent callers from building two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public void injectOnce() {
        if (!injected) {
            // Requires this to be a SettingsPaymentsFragment and the component to implement
            // PaymentsFragmentInjector, else ClassCastException.
            injected = true;
            ((PaymentsFragmentInjector)getComponent()).injectSettingsPaymentsFragment((SettingsPaymentsFragment)this);
        }
    }

}
