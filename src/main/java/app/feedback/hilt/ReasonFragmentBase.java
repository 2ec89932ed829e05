/*
 * Gives a view-binding fragment Hilt injection and wrapped contexts through
 * FragmentComponentManager. Each onAttach overload builds the wrapper once and then injects once,
 * so a second attach changes neither. getComponent lazily makes the manager whose component inject
 * casts to ReasonFragmentInjector. getContext and onGetLayoutInflater return Hilt-wrapped
 * contexts, and ViewModels are made by Hilt's fragment factory over the superclass one.
 */
package app.feedback.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import core.flags.FragmentContextFix;

import games.my.cloud.feature_feedback.reason.ReasonFragment;

import app.injection2.ComponentProvider;
import app.ui.BindingFragment;
import app.ui.UiState;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.Preconditions;

/**
 * Hilt base for ReasonFragment: wraps the fragment context and injects the fragment
 * from the generated component on attach.
 */
public abstract class ReasonFragmentBase<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    /**
     * This ensures injectReasonFragment is called no more than once for this object.
     */
    public boolean injected = false;

    /**
     * Built once from the first attached context; disableGetContextFix is fixed at that moment too.
     */
    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // Because the flag is set first, a failing cast or injector call still leaves the
            // fragment marked as injected, and no retry happens.
            injected = true;
            ReasonFragmentInjector injector = (ReasonFragmentInjector)getComponent();
            // The cast throws ClassCastException unless this object is a ReasonFragment.
            injector.injectReasonFragment((ReasonFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // The volatile field plus a second check inside componentLock make sure only one manager
        // is ever created, even with concurrent callers.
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
        // With no base context and the fix enabled, null is returned; this includes calls made
        // before the first attach, when the flag still holds its default false.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A new Hilt wrapper is built around the inflater's context on every call, independent of
        // contextWrapper.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check passes while no wrapper exists and fails if a later attach comes from a
        // different activity than the one already wrapped.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
