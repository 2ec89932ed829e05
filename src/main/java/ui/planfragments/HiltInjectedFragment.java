/*
 * Hilt base fragment for view-binding screens. On attach it wraps the host context in a
 * component-aware ContextWrapper, then injects itself once through a lazily created fragment
 * component. getContext, the layout inflater and the default ViewModel factory all go through
 * Hilt's wrappers, so views and view models see the fragment's component. Both onAttach overloads
 * wrap before injecting, and only after super.onAttach, because the wrapper is built from
 * super.getContext().
 */
package ui.planfragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import games.my.cloud.feature_plan_cancel.reason_other.DaldaNoOtherFragment;

import dagger.hilt.internal.Preconditions;

import app.ui.UiState;
import app.ui.BindingFragment;
import app.injection2.ComponentProvider;
import androidx.viewbinding.ViewBinding;
import core.flags.FragmentContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltInjectedFragment<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public boolean injected = false;


    /**
     * Builds the wrapper only on the first call and reads the context-fix flag at the same time;
     * getContext later relies on both.
     */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The flag turns repeated attach calls into a no-op. The cast means only a
     * DaldaNoOtherFragment can be injected.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((DaldaNoOtherInjector) getComponent()).injectCancelPlanOtherFragment((DaldaNoOtherFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under the lock stops two threads from each creating a manager.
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
        // While detached this returns null, unless the fix flag is set; in that case it returns
        // the stored wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        } else {
            initContextWrapper();
            return contextWrapper;
        }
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
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper error = contextWrapper;
        // A repeated attach is accepted only when the existing wrapper resolves to the same
        // activity, because the stored wrapper and the injected fields would otherwise refer to
        // the old one.
        Preconditions.checkState(error == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
