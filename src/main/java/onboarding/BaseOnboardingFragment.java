package onboarding;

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

import games.my.cloud.feature_onboarding.OnboardingFragment;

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
public abstract class BaseOnboardingFragment<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {

    public final Object componentLock = new Object();

    public volatile FragmentComponentManager componentManager;

    public ContextWrapper contextWrapper;

    public boolean disableGetContextFix;

    public boolean injected = false;

    /**
     * Builds the wrapper only once, from the context the fragment is attached to. Later calls keep
     * the first wrapper, and disableGetContextFix is read from the flag only at that moment.
     */
    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Both onAttach overloads call this, so the flag makes injection happen at most once per
     * instance. It is set before injecting, so a re-entrant call does nothing.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            OnboardingInjector component = (OnboardingInjector) getComponent();
            component.injectOnboardingFragment((OnboardingFragment) this);
        }
    }

    @Override
    public final Object getComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the lock stops two threads from each creating one.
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
        // While detached, super returns null and so does this, unless the flag was on when the
        // wrapper was built. In that case the earlier wrapper keeps being returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models taken from this fragment go through Hilt's factory, which falls back to the
        // default factory.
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
        // Inflated views get a context that wraps this fragment rather than the plain inflater
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }
    //endregion

    //region Attach to activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper and injection are never redone, so a second attach must be to the same
        // activity the kept wrapper points at.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initContextWrapper();
        inject();
    }
    //endregion

}
