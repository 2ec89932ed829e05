/*
 * Wires FilterFragment into Hilt. getComponent lazily creates a FragmentComponentManager. The
 * first onAttach builds a component-aware context wrapper and injects through
 * FilterFragmentInjector exactly once. getContext, the layout inflater and the default ViewModel
 * factory then all go through Hilt's wrappers and factories.
 */
package app.filter;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;


import app.injection2.ComponentProvider;
import app.ui.BindingFragment;
import app.ui.UiState;
import core.flags.FragmentContextFix;
import games.my.cloud.feature_search.FilterFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.internal.Preconditions;

public abstract class FilterFragmentBase<T extends ViewBinding, S extends UiState> extends BindingFragment<T, S> implements ComponentProvider {
	public ContextWrapper componentContext;

	/**
	 * Set from FragmentContextFix together with componentContext. When true, getContext skips its
	 * early null return.
	 */
	public boolean disableGetContextFix;

	public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

	public final Object componentLock = new Object();

	public boolean injected = false;

	/**
	 * Idempotent: only the first call, when componentContext is null, creates the wrapper and
	 * reads the flag.
	 */
	public final void initContextWrapper() {
		if(componentContext == null) {
			Context fragContext = super.getContext();
			componentContext = FragmentComponentManager.createContextWrapper(fragContext, this);
			disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	public void inject() {
		if(!injected) {
			// Marked before the call, so the paired onAttach overloads inject at most once per
			// instance.
			injected = true;
			((FilterFragmentInjector) getComponent())
					.injectFilterFragment((FilterFragment) this);
		}
	}

	@Override
	public final Object getComponent() {
		// Locked second check on the volatile field, so only one manager is ever stored.
		if(componentManager == null) {
			synchronized(componentLock) {
				if(componentManager == null) {
					componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public Context getContext() {
		// Returns null while the fragment has no base context, unless the fix is disabled.
		// Otherwise it builds or reuses the wrapper.
		if(super.getContext() == null && !disableGetContextFix) {
			return null;
		}
		initContextWrapper();
		return componentContext;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
		// The inflater is rebuilt on a wrapped context, so views inflated from it resolve through
		// this fragment's component.
		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
	}

	@Override
	public void onAttach(Activity $activity) {
		super.onAttach($activity);
		ContextWrapper $context = componentContext;
		// An existing wrapper tied to another activity fails this check.
		Preconditions.checkState($context == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity($context) == $activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initContextWrapper();
		inject();
	}
}
