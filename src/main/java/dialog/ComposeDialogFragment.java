package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.injection2.ComponentProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import core.flags.FragmentContextFix;

import games.my.games.feature_settings.logout.LogoutDialogFragment;

import dagger.hilt.internal.Preconditions;


import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt base of the logout dialog: a component-aware context, and injection once, on first attach.
 */
public abstract class ComposeDialogFragment extends games.my.cloud.base.BaseComposeModalDialog<li.LogoutEvent> implements ComponentProvider<Object> {

  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  /**
   * Created once per fragment. disableGetContextFix records the fix flag, which lets getContext keep
   * returning the wrapper.
   */
  public final void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Both onAttach overloads call this, and the flag stops a second injection. The cast requires
   * the concrete fragment to be a LogoutDialogFragment.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((LogoutDialogInjector) getComponent()).injectLogoutDialogFragment((LogoutDialogFragment) this);
    }
  }

  /**
   * Returns the component to use when injecting this screen.
   */
  @Override
  public final Object getComponent() {
    // Use a double if-null check to ensure we don't do anything more expensive than a
    // volatile read.
    if (componentManager == null) {
      // componentManager is volatile, so the second check inside the lock sees any instance
      // another thread created.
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
    // Returns null only when there is no host context and the fix flag was off.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContextWrapper();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get a context tied to this fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // The wrapper and the injected fields are bound to the first activity, so attaching to a
    // different one is rejected.
    Preconditions.checkState(wrappedActivity == null
        || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
