/*
 * Gives a tariff picker fragment a lazily built dependency component, a context wrapped for that
 * component, and a single injection on attach. getComponent creates the component manager once
 * under a lock. initContextWrapper wraps the host context the first time it runs. Both onAttach
 * overloads call initContextWrapper and then inject, and getContext and the layout inflater hand
 * out the wrapped context.
 */
package tariff;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import core.flags.FragmentContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.injection2.ComponentProvider;
import app.ui.BindingFragment;
import app.ui.UiState;

import games.my.cloud.feature_tariff.picker.TariffPickerFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.Preconditions;

/**
 * A {@link BindingFragment} which implements {@link ComponentProvider} to provide the component that injects
 * this fragment.
 *
 * @param <T> Holder class for binding {@link android.view.View}s of that {@link BindingFragment}.
 * @param <S> {@link UiState} of this {@link BindingFragment}.
 */
public abstract class BaseTariffPickerFragment<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {

    /**
     * This is the monitor for the double-checked creation in getComponent.
     */
    public final Object componentLock = new Object();

    /**
     * volatile lets the unlocked null check in getComponent see a fully built manager that another
     * thread published.
     */
    public volatile FragmentComponentManager componentManager;

    public ContextWrapper contextWrapper;

    /**
     * When true, getContext returns the wrapper even while the fragment has no host context.
     */
    public boolean disableGetContextFix;

    /**
     * This flag makes inject a no-op after its first run, even though both onAttach overloads call
     * it.
     */
    public boolean injected = false;

    /**
     * Creates the wrapper only on the first call. disableGetContextFix is fixed from the flag at that time
     * and is not re-read afterwards.
     */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the injector runs, so a nested call cannot inject twice.
            injected = true;
            TariffPickerInjector component = (TariffPickerInjector) getComponent();
            // The cast succeeds only when the concrete subclass is TariffPickerFragment.
            component.injectTariffPickerFragment((TariffPickerFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // The second null check inside the lock stops two threads from each creating a manager.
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
        // With the flag off, a detached fragment reports a null context, as a plain fragment
        // would.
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

    //region Inflate
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater receive the wrapped context, not the raw host one.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }
    //endregion

    //region Attach to activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the fragment is attached again to a different activity than the one the
        // existing wrapper came from. The check runs before initContextWrapper, so a first attach
        // always passes.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initContextWrapper();
        inject();
    }
    //endregion

}
