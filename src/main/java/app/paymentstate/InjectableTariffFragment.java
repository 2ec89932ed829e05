/*
 * Base class for the current-tariff screen that connects a view-binding fragment to Hilt-generated
 * injection. The component manager is created lazily under a double-checked lock and backs both
 * getComponent and the context wrapper. Either onAttach overload first builds the wrapper from the
 * base context and then injects this instance once through TariffFragmentInjector. After that,
 * getContext and the layout inflater hand out wrapped contexts instead of the raw one.
 */
package app.paymentstate;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


import app.injection2.ComponentProvider;
import app.ui.BindingFragment;
import app.ui.UiState;

import core.flags.FragmentContextFix;

import games.my.cloud.feature_tariff.current.TariffCurrentFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.Preconditions;

public abstract class InjectableTariffFragment<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {

    /**
     * Built once by initContextWrapper and kept for the fragment's life, so later attaches reuse
     * the first wrapper.
     */
    public ContextWrapper contextWrapper;
    /**
     * When false, getContext reports null while the base fragment is detached, instead of
     * returning the earlier wrapper.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile so that the unlocked null check in getComponent sees a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the injector call, so a second attach callback skips injection.
     */
    public boolean injected = false;

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Needs this to be a TariffCurrentFragment and the component to implement
     * TariffFragmentInjector; otherwise the casts throw ClassCastException.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((TariffFragmentInjector) getComponent())
                    .injectCurrentTariffFragment((TariffCurrentFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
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
    public Context getContext() {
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
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // The first attach passes because no wrapper exists yet; a later attach to a different
        // activity fails here.
        Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();

    }
}
