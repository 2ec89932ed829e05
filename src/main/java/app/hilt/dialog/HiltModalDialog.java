/*
 * Adds Hilt-style dependency injection to a modal dialog built on BaseModalDialog. On attach,
 * initContextWrapper wraps the host context in a wrapper bound to this fragment. inject then takes
 * a component from getComponent, casts it to BackToHourFragmentInjector and injects this instance
 * as a BackToHourFragment. After that, getContext returns the wrapper, onGetLayoutInflater returns
 * a wrapped inflater and getDefaultViewModelProviderFactory returns a Hilt view model factory. The
 * component manager is created lazily under componentLock, and the injected flag limits injection
 * to one pass.
 */
package app.hilt.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.viewbinding.ViewBinding;
import core.flags.FragmentContextFix;
import games.my.cloud.base.BaseModalDialog;
import games.my.cloud.feature_tariff.back_to_hour.BackToHourFragment;
import app.injection2.ComponentProvider;
import app.ui.UiState;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltModalDialog<T extends ViewBinding, S extends UiState> extends 
BaseModalDialog<T, S> implements ComponentProvider {

  /**
   * initContextWrapper builds this once, and it is kept from then on; onAttach(Activity) checks
   * the activity of a later attach against it.
   */
  public ContextWrapper contextWrapper;
  /**
   * Read from FragmentContextFix in the same step that builds contextWrapper, so it keeps the
   * value seen on the first attach.
   */
  public boolean disableGetContextFix;
  /**
   * Volatile so that the unlocked first null check in getComponent sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public final void initContextWrapper() {

    if (contextWrapper == null) {
      Context parentContext = super.getContext();
      contextWrapper = FragmentComponentManager.createContextWrapper(parentContext, this);

      disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object getComponent() {

    // Lazily create the component manager with double-checked locking
    if (componentManager == null) {

      synchronized (componentLock) {

        // Checked again inside the lock so that two threads passing the outer check together build
        // only one manager.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager
      .generatedComponent();
  }

  @Override
  public Context getContext() {

    // Before the first attach this returns null. Once the wrapper exists, it is returned even when
    // super.getContext() is null, provided disableGetContextFix was set.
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

  // Injects the fragment's dependencies only once
  public void inject() {
    // Both onAttach overloads call inject, so this flag turns a second call into a no-op.
    if (!injected) {
      injected = true;

      // The component must implement BackToHourFragmentInjector and this object must be a
      // BackToHourFragment, or these casts fail.
      BackToHourFragmentInjector injector = (BackToHourFragmentInjector) getComponent();
      injector.injectBackFragment((BackToHourFragment) this);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Each call wraps the inflater in a new wrapper, so views inflated for this dialog get a
    // context bound to this fragment.
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(
      FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails when an existing wrapper belongs to a different activity from the one now attaching.
    Preconditions.checkState(
      wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
      "onAttach called multiple times with different Context! Hilt Fragments "
        + "should not be retained.");
    initContextWrapper();
    inject();
  }
}
