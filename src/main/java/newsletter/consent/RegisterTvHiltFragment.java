/*
 * Base fragment that connects the TV register screen to Hilt. A component manager is created
 * lazily under a lock. On first attach, a context wrapper is built from the host context and the
 * concrete RegisterTVFragment is injected once. getContext, the view model factory and the layout
 * inflater all hand out Hilt-wrapped objects. initContext has to run before the wrapper is read,
 * and both attach overloads and getContext call it.
 */
package newsletter.consent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import games.my.cloud.base.BaseComposeFragment;
import games.my.cloud.feature_register.RegisterTVFragment;

import dagger.hilt.internal.Preconditions;

import app.ui.UiState;
import app.injection2.ComponentProvider;
import core.flags.FragmentContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class RegisterTvHiltFragment<S extends UiState> extends BaseComposeFragment<S> implements ComponentProvider {
    public ContextWrapper componentContext;
    public final Object componentLock = new Object();
    public volatile FragmentComponentManager componentManager;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Double-checked locking: the volatile read skips the lock once the manager exists, and the
     * inner check stops a second manager being created.
     */
    @Override
    public final Object getComponent() {
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        } else {
            this.initContext();
            return this.componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Runs its body once per instance, tying the wrapper and flag to the first host context.
     */
    public final void initContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }

    }

    /**
     * The flag is set before injecting so injection happens once; the cast needs this instance to
     * be a RegisterTVFragment.
     */
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((RegisterTvInjector)this.getComponent()).injectRegisterTVFragment((RegisterTVFragment)this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = this.componentContext;
        // the fragment must not be re-attached to a different activity
        boolean sameActivity;
        // A null wrapper means first attach and always passes; otherwise the attaching activity
        // must match the wrapper's.
        if(context == null || FragmentComponentManager.findActivity(context) == activity) {
            sameActivity = true;
        } else {
            sameActivity = false;
        }

        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Views inflated by this fragment get the Hilt context wrapper.
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
