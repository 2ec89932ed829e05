/*
 * Lets CyleRoTVFragment take part in Hilt. A FragmentComponentManager is created on first use and
 * shared through getComponent. Attaching builds a wrapped context once and injects once through
 * CyleRoTVFragmentInjector. getContext, onGetLayoutInflater and the view model factory then route
 * lookups through that wrapper or component.
 */
package app.cylero;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.injection2.ComponentProvider;
import app.ui.UiState;
import games.my.cloud.base.BaseComposeFragment;
import games.my.cloud.feature_game_open.only_mail.CyleRoTVFragment;
import dagger.hilt.internal.Preconditions;

/**
 * Base for CyleRoTVFragment that builds its Hilt component lazily, wraps its context and injects
 * once. Other subclasses break the cast in inject().
 */
public abstract class CyleRoTVFragmentBase<S extends UiState> extends BaseComposeFragment<S> implements ComponentProvider {
	public ContextWrapper componentContext;

	/**
	 * Taken from FragmentContextFix when the wrapper is first built. It decides whether getContext
	 * may return a wrapper before the fragment has a context.
	 */
	public boolean disableGetContextFix;

	public volatile FragmentComponentManager componentManager;

	public final Object componentLock = new Object();

	public boolean injected = false;

	/**
	 * Guarded by the null check, so only the first call wraps the context and reads the flag.
	 * Later calls from getContext or onAttach change nothing.
	 */
	public final void initContextWrapper() {
		if(componentContext == null) {
			Context fragContext = super.getContext();
			componentContext = FragmentComponentManager.createContextWrapper(fragContext, this);
			disableGetContextFix = core.flags.FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	public void inject() {
		if(!injected) {
			// The flag goes up first, so the second onAttach overload, or a repeat attach, skips
			// injection.
			injected = true;
			((CyleRoTVFragmentInjector) getComponent())
					.injectCyleRoTVFragment((CyleRoTVFragment) this);
		}
	}

	@Override
	public final Object getComponent() {
		// The volatile read plus the lock around the second check guarantee one manager even with
		// concurrent first calls.
		if(componentManager == null) {
			synchronized(componentLock) {
				if(componentManager == null) {
					componentManager = new FragmentComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public Context getContext() {
		// Before attach, super.getContext() is null, and this returns null unless the fix is
		// disabled by the flag.
		if(super.getContext() == null && !disableGetContextFix) {
			return null;
		}
		initContextWrapper();
		return componentContext;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public void onAttach(Context $context) {
		super.onAttach($context);
		initContextWrapper();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle $savedInstanceState) {
		LayoutInflater layoutInflater = super.onGetLayoutInflater($savedInstanceState);
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
	}

	@Override
	public void onAttach(Activity $activity) {
		super.onAttach($activity);
		ContextWrapper $context = componentContext;
		// Reattaching to a different activity while an old wrapper exists makes checkState fail. A
		// first attach passes because componentContext is still null.
		Preconditions.checkState($context == null || FragmentComponentManager.findActivity($context) == $activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContextWrapper();
		inject();
	}
}
