/*
 * Base for a bottom-sheet binding fragment whose concrete type must be TariffBuyFragment, adding
 * Hilt injection. The first attach creates one component-aware ContextWrapper and then injects the
 * fragment once. Injection goes through the component of a FragmentComponentManager made on
 * demand. getContext and onGetLayoutInflater return wrapped contexts, so lookups and inflated
 * views reach that component. View models get their factory from Hilt's fragment factories.
 * Attaching again to a different activity fails the check in onAttach(Activity).
 */
package app.tariff;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import games.my.cloud.feature_tariff.buy.TariffBuyFragment;

import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.Preconditions;
import core.flags.FragmentContextFix;
import app.injection2.ComponentProvider;
import app.ui.BottomSheetBindingFragment;
import app.ui.UiState;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltTariffFragment<T extends ViewBinding, S extends UiState> extends BottomSheetBindingFragment<T, S> implements ComponentProvider {
    /**
     * Made on first use in getComponent under componentManagerLock. It is volatile so the unlocked
     * first read sees a fully constructed manager.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;

    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object getComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // Created only once, so the wrapper and disableGetContextFix keep the values from the first
            // call.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // disableGetContextFix becomes true only inside ensureContextWrapper. So with no base
        // context this yields null, unless that first run disabled the fix and the older wrapper
        // is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the context of the inflater from super so inflated views resolve through this
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    public void injectIfNeeded() {
        if (!this.injected) {
            // Flag goes up before injecting, so a reentrant call does nothing and a throwing
            // injection is not tried again. The cast throws ClassCastException unless this is a
            // TariffBuyFragment.
            this.injected = true;
            ((TariffBuyInjector) getComponent()).injectTariffBuyFragment((TariffBuyFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Succeeds when no wrapper exists yet or it belongs to the same activity. A different
        // activity makes checkState throw.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }
}
