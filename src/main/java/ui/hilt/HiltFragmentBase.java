/*
 * Gives a view-binding fragment its Hilt component and a Hilt-wrapped context. Attaching builds
 * the context wrapper, reads the context-fix flag and injects once. getContext, the layout
 * inflater and the default view-model factory all go through Hilt's fragment helpers. The
 * component manager is created lazily on the first getComponent call, and injection casts the
 * component to SettingsFragmentInjector.
 */
package ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.injection2.ComponentProvider;

import core.flags.FragmentContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import games.my.games.feature_settings.main.SettingsMainFragment;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.Preconditions;

import app.ui.BindingFragment;
import app.ui.UiState;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragmentBase<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {
    public ContextWrapper contextWrapper;
    /**
     * Volatile, so the double-checked creation in getComponent publishes a fully built manager to
     * other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();
    public boolean disableGetContextFix;
    /**
     * Set before injecting, so injection runs at most once even though both onAttach overloads
     * call inject.
     */
    public boolean injectedFlag = false;

    /**
     * The wrapper is built once. disableGetContextFix keeps the flag value read at that moment and is never
     * refreshed.
     */
    public final void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object getComponent() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Only the manager is cached; generatedComponent is asked on every call.
        return this.componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // While the fragment has no base context and the fix is enabled, null is returned instead
        // of the wrapper.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Wraps the inflater's context too, so views inflated by this fragment also see the
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A second attach passes only if the existing wrapper belongs to the same activity
        // instance; otherwise checkState fails.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

    public void inject() {
        // This works only when the fragment is a SettingsMainFragment; any other subclass fails
        // the cast with ClassCastException.
        if (!this.injectedFlag) {
            this.injectedFlag = true;
            ((SettingsFragmentInjector) getComponent()).injectSettingsMainFragment((SettingsMainFragment) this);
        }
    }
}
