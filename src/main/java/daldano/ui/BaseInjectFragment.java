/*
 * Base for binding fragments filled in by Hilt: attaching wraps the host context in a
 * component-aware context and then injects the fragment through its fragment component. getContext
 * and onGetLayoutInflater hand out the wrapped contexts, so views and lookups made through this
 * fragment see that component. The wrapper and the injection are each done only on the first
 * attach.
 */
package daldano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.injection2.ComponentProvider;
import app.ui.BindingFragment;
import app.ui.UiState;
import androidx.viewbinding.ViewBinding;
import core.flags.FragmentContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.Preconditions;
import games.my.cloud.feature_plan_cancel.main.DaldaNoMainFragment;

public abstract class BaseInjectFragment<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {

    /**
     * volatile keeps the double-checked lock in getComponent from publishing a partly built
     * manager to another thread.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper baseContext;
    /**
     * Read from the first context. When false, getContext returns null whenever the superclass has
     * no context, such as after detach, rather than returning the kept wrapper.
     */
    public boolean disableGetContextFix;
    public boolean injected = false;

    public final void initContext() {
        // Only the first call builds the wrapper; later attaches reuse it, which is why
        // onAttach(Activity) checks that the new activity matches.
        if (this.baseContext == null) {
            Context context = super.getContext();
            baseContext = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The flag is set before the call, so a second attach never injects again. The cast fails for
     * any subclass other than DaldaNoMainFragment.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((DaldaNoMainInjector) getComponent()).injectCancelPlanMainFragment((DaldaNoMainFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // Lazily created with double-checked locking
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
        } else {
            initContext();
            return baseContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first so that super.getContext() is set when initContext reads it.
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the superclass inflater makes views inflated for this fragment see the
        // component-aware context instead of the plain host one.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = baseContext;
        // Both attach overloads guard against repeats, so if both run for one attach the second
        // does no work. This check adds a throw when a kept wrapper belongs to another activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
