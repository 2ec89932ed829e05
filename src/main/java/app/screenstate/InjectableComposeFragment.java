/*
 * Hilt injection base class for the in-app discount screen, built on a Compose fragment.
 * getComponent lazily creates one FragmentComponentManager under a double-checked lock and returns
 * its generated component. On attach, the fragment wraps its base context and then injects itself
 * once through DiscountFragmentInjector. Afterwards, getContext, the layout inflater and the
 * default view-model factory all go through the Hilt-provided wrappers.
 */
package app.screenstate;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.injection2.ComponentProvider;
import app.ui.UiState;

import core.flags.FragmentContextFix;

import games.my.cloud.base.BaseComposeFragment;
import games.my.cloud.feature_library.inapp.DiscountFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.Preconditions;

public abstract class InjectableComposeFragment<T extends UiState> extends BaseComposeFragment<T> implements ComponentProvider {

    public ContextWrapper contextWrapper;
    /**
     * Read once when the wrapper is built; when false, a detached fragment reports a null context.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Flipped before the injector runs, so repeated attach callbacks inject at most once.
     */
    public boolean injected = false;

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The casts require this to be a DiscountFragment and the component to implement
     * DiscountFragmentInjector.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((DiscountFragmentInjector) getComponent())
                    .injectDiscountFragment((DiscountFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check stops two threads from each creating one.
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
        // Views inflated by this fragment receive a context wrapped for this fragment instead of
        // the plain inflater context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A first attach passes because no wrapper exists yet; reattaching to another activity
        // fails fast.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
