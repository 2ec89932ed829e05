/*
 * Adds Hilt dependency injection and context wrapping to a view-binding fragment through
 * FragmentComponentManager. Both onAttach overloads first build the wrapped context and then
 * inject, and each step runs only once per instance, so repeated attaches change neither.
 * getComponent lazily creates the manager whose generated component inject casts to
 * DaldaNoFragmentInjector. getContext and onGetLayoutInflater hand out Hilt-wrapped contexts, and
 * the default ViewModel factory is Hilt's fragment factory layered over the superclass one.
 */
package app.daldano.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import core.flags.FragmentContextFix;

import games.my.cloud.feature_plan_cancel.reason_final.DaldaNoFinalFragment;

import app.injection2.ComponentProvider;
import app.ui.BindingFragment;
import app.ui.UiState;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt base for DaldaNoFinalFragment: wraps the fragment context and injects the fragment
 * from the generated component on attach.
 */
public abstract class DaldaNoFragmentBase<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    /**
     * This guards inject so the injector method runs at most once per instance.
     */
    public boolean injected = false;

    /**
     * Created once from the first attached context; disableGetContextFix is taken at that point and
     * never updated.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the cast and the call, so if either throws, the fragment
            // still counts as injected and later attaches do not retry.
            injected = true;
            DaldaNoFragmentInjector injector = (DaldaNoFragmentInjector)getComponent();
            // Throws ClassCastException unless this instance is a DaldaNoFinalFragment.
            injector.injectCancelPlanFinalFragment((DaldaNoFinalFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // This uses double-checked creation. The volatile field lets the unlocked read see a fully
        // built manager, and the second check under componentLock keeps two threads from each
        // creating one.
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
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public Context getContext() {
        // Before any attach, both the base context and the flag are at their defaults, so null
        // comes back. After detach, null is returned unless the fix was disabled, in which case
        // the cached wrapper keeps being returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper must exist before inject, because getComponent builds the manager from this
        // fragment.
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater's own context is wrapped rather than reusing contextWrapper, so each call
        // builds a new wrapper around it.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach contextWrapper is still null, so the check passes. A later attach
        // whose activity differs from the wrapped one throws.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
