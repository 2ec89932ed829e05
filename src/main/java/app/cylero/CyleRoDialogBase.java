/*
 * Connects the CyleRoFragment dialog to Hilt. getComponent builds a single
 * FragmentComponentManager on first use. Either onAttach overload wraps the fragment context and
 * then injects through CyleRoFragmentInjector. getContext and onGetLayoutInflater hand out wrapped
 * contexts, so lookups made from views reach this fragment's component. componentContext and
 * injected are set on the first attach and reused after that.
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
import games.my.cloud.base.BaseModalDialog;
import games.my.cloud.feature_game_open.only_mail.CyleRoFragment;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.Preconditions;

/**
 * Base for CyleRoFragment that sets up its Hilt component, wraps its context and injects it
 * once. The cast in inject() fails for any other subclass.
 */
public abstract class CyleRoDialogBase<T extends ViewBinding, S extends UiState> extends BaseModalDialog<T, S> implements ComponentProvider {
	public ContextWrapper componentContext;

	/**
	 * Read once, when the wrapper is built. While it is false, getContext returns null before
	 * attach instead of a wrapper around a null context.
	 */
	public boolean disableGetContextFix;

	public volatile FragmentComponentManager componentManager;

	public final Object componentLock = new Object();

	public boolean injected = false;

	/**
	 * The null check makes repeat calls no-ops, so getContext and both onAttach overloads can call
	 * this in any order. The flag is read from the unwrapped context.
	 */
	public final void initContextWrapper() {
		if(componentContext == null) {
			Context fragContext = super.getContext();
			componentContext = FragmentComponentManager.createContextWrapper(fragContext, this);
			disableGetContextFix = core.flags.FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Object getComponent() {
		// Double-checked locking on the volatile field, so callers racing here still create only
		// one manager.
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

	public void inject() {
		if(!injected) {
			// Set before injecting, so a later attach through either overload does not inject a
			// second time.
			injected = true;
			((CyleRoFragmentInjector) getComponent())
					.injectCyleRoFragment((CyleRoFragment) this);
		}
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
		// A wrapper left from an earlier attach must belong to this same activity, or checkState
		// fails before any new wrapping or injection.
		Preconditions.checkState($context == null || FragmentComponentManager.findActivity($context) == $activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContextWrapper();
		inject();
	}
}
