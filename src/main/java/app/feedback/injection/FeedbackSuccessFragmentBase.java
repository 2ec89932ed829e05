/*
 * Base class for the feedback success fragment that adds Hilt component injection to a
 * BindingFragment. On attach, the host context is wrapped once through FragmentComponentManager.
 * The lazily built component is then cast to FeedbackSuccessInjector and injects this fragment,
 * and a flag keeps that to a single run. getContext and onGetLayoutInflater return wrapped
 * contexts, and getDefaultViewModelProviderFactory routes view model creation through
 * DefaultViewModelFactories.
 */
package app.feedback.injection;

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

import games.my.cloud.feature_feedback.success.FeedbackSuccessFragment;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.Preconditions;

import core.flags.FragmentContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class FeedbackSuccessFragmentBase<T extends ViewBinding, S extends UiState>
    extends BindingFragment<T, S> implements ComponentProvider
{

    /**
     * Built once from the first host context this instance sees and kept afterwards;
     * onAttach(Activity) checks later attaches against its activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Captured together with contextWrapper; when false, getContext returns null while the host
     * context is gone, instead of returning the cached wrapper.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile so that the double-checked creation in getComponent publishes a fully built manager
     * to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the injector call, so a second attach never injects twice.
     */
    public boolean injected = false;

    public final void initializeContext()
    {
        // Only the first call does any work; later calls, including those from getContext, keep
        // the first wrapper and the first flag value.
        if(contextWrapper == null)
        {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject()
    {
        // The cast to FeedbackSuccessFragment throws ClassCastException for any other subclass.
        if (!injected)
        {
            injected = true;
            ((FeedbackSuccessInjector) getComponent()).injectFeedbackSuccessFragment((FeedbackSuccessFragment) this);
        }
    }

    @Override
    public final Object getComponent()
    {
        // Double-checked locking: the unlocked check avoids the lock once the manager is set, and
        // the locked check stops two threads from each building one.
        if(componentManager == null)
        {
            synchronized(componentLock)
            {
                if(componentManager == null) componentManager = new FragmentComponentManager(this);
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext()
    {
        // Example: after detach, super.getContext() is null, so this returns null when the fix is
        // enabled and the earlier wrapper when it is disabled.
        if (super.getContext() == null && !disableGetContextFix)
        {
            return null;
        }
        initializeContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // Wraps the superclass factory so that view models for this fragment are created through
        // DefaultViewModelFactories.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
    {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Each call wraps the inflater in a new component context wrapper; it does not reuse
        // contextWrapper.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(inflater, this)
        );
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Fails only when a wrapper already exists and its activity differs from the new one, that
        // is, when the instance is reattached to another activity.
        Preconditions.checkArgument(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeContext();
        inject();
    }


}
