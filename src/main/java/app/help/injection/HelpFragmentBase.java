/*
 * Base class for HelpFragment that adds Hilt component injection to a BindingFragment. The first
 * attach wraps the host context and then injects once through the component, which is created
 * lazily and cast to HelpFragmentInjector. getContext returns that wrapper, or null after detach
 * when the context fix is active. onGetLayoutInflater and getDefaultViewModelProviderFactory wrap
 * the superclass results so inflation and view model creation pass through the component manager.
 */
package app.help.injection;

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

import games.my.games.feature_settings.help.HelpFragment;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.Preconditions;

import core.flags.FragmentContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HelpFragmentBase<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements
    ComponentProvider
{
    /**
     * Created once from the host context and reused for the life of the instance;
     * onAttach(Activity) compares its activity with each later attach.
     */
    public ContextWrapper contextWrapper;
    /**
     * Decides what getContext does once the host context is gone.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile so that the unlocked read in getComponent sees a fully constructed manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Flipped before injecting, so repeated attaches do not inject again.
     */
    public boolean injected = false;

    public final void initializeContext()
    {
        // Guard makes the call idempotent; the wrapper and flag come from the first non-wrapped
        // host context.
        if(contextWrapper == null)
        {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public void inject(){
        if(!injected)
        {
            // The cast to HelpFragment throws ClassCastException if the subclass is anything else.
            injected = true;
            ((HelpFragmentInjector)getComponent()).injectHelpFragment((HelpFragment) this);
        }
    }

    @Override
    final public Object getComponent()
    {
        // Double-checked locking on componentLock keeps to a single FragmentComponentManager when
        // threads race on the first call.
        if(componentManager == null)
        {
            synchronized(componentLock)
            {
                if(componentManager == null)
                {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext()
    {
        // Example: once detached, super.getContext() is null and this returns null unless the fix
        // is disabled, in which case the cached wrapper is returned.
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
        // Delegates to DefaultViewModelFactories, which wraps the superclass factory for this
        // fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Wrapping comes first so that inject and getContext share the same wrapper.
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
    {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made around the inflater each time; contextWrapper is not involved.
        return LayoutInflater.from(
            FragmentComponentManager.createContextWrapper(inflater, this)
        );
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Throws only if a wrapper exists whose activity is not the one now attaching.
        Preconditions.checkArgument(contextWrapper == null
                || FragmentComponentManager.findActivity(contextWrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initializeContext();
        inject();
    }
}
