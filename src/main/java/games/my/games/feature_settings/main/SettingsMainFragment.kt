/*
 * Shows a settings list whose item clicks go to settingsViewModel.selectItem, and turns each
 * ScreenEvent given to render into error handling or navigation. Most sections replace the
 * contents of settingSection through parentFragmentManager when that container exists, and
 * otherwise use a navigation action. The items LiveData and selectedKeyFlow are both tied to the
 * view lifecycle, so they stop updating the old binding when the view is destroyed. navigation
 * must be assigned before render or any click handler runs.
 */
package games.my.games.feature_settings.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import adapters.SettingsMainAdapter
import app.listeners.NavigationClickListener
import app.ui.NavigationController
import app.ui.UiUpdateObserver
import androidx.core.os.bundleOf
import games.my.cloud.R
import games.my.cloud.base.extentions.handleErrors
import games.my.cloud.feature_tariff.current.TariffCurrentFragment
import games.my.games.feature_settings.databinding.FragmentSettingsMainBinding
import games.my.games.feature_settings.notifications.NotificationsSettingsFragment
import games.my.games.feature_settings.payments.SettingsPaymentsFragment
import games.my.games.feature_settings.profile.ProfileFragment
import games.my.games.feature_settings.sessions.SettingsSessionsFragment
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ui.hilt.HiltFragmentBase
import events.StorageUtils as ScreenEvent

class SettingsMainFragment : HiltFragmentBase<FragmentSettingsMainBinding, ScreenEvent>() {

  private val settingsViewModel: SettingsMainViewModel by viewModels()

  override fun getViewModel() = settingsViewModel

  /**
   * Reading this while unassigned throws UninitializedPropertyAccessException, so every navigate
   * call in render and the click listeners depends on it being set first.
   */
  lateinit var navigation: NavigationController

  /**
   * Lazy so the settingsViewModel::selectItem reference is bound on first use in onViewCreated,
   * not during construction before the fragment is attached.
   */
  private val adapter by lazy { SettingsMainAdapter(settingsViewModel::selectItem) }

  /**
   * Returns the generated inflate function instead of a binding, so the inflation itself happens
   * wherever this is called.
   */
  override fun inflateBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingsMainBinding =
    FragmentSettingsMainBinding::inflate

  // Sections open in the side container when the layout has one, otherwise as a separate screen.
  override fun render(screenEvent: ScreenEvent) {
    when (screenEvent) {
      is ScreenEvent.Error -> handleErrors(screenEvent.error, settingsViewModel)
      // Logout and Promocode always use a navigation action, even when the side container exists.
      ScreenEvent.Logout -> navigation.navigate(R.id.action_settingsMainFragment_to_logoutDialogFragment)
      // binding!! throws if an event arrives while there is no view.
      ScreenEvent.Sessions -> with(binding!!) {
        // settingSection is nullable because ViewBinding makes a view nullable when only some
        // layout variants contain it.
        settingSection?.let {
          parentFragmentManager.beginTransaction()
            .replace(it.id, SettingsSessionsFragment::class.java, bundleOf())
            .commit()
        } ?: navigation.navigate(R.id.action_settingsMainFragment_to_settingsSessionsFragment)
      }

      ScreenEvent.Payments -> with(binding!!) {
        settingSection?.let {
          parentFragmentManager.beginTransaction()
            .replace(it.id, SettingsPaymentsFragment::class.java, bundleOf())
            .commit()
        } ?: navigation.navigate(R.id.action_settingsMainFragment_to_settingsPaymentsFragment)
      }

      ScreenEvent.Profile -> with(binding!!) {
        settingSection?.let {
          parentFragmentManager.beginTransaction()
            .replace(it.id, ProfileFragment::class.java, bundleOf())
            .commit()
        } ?: navigation.navigate(R.id.action_settingsMainFragment_to_profileFragment)
      }
      ScreenEvent.Promocode -> navigation.navigate(R.id.action_settingsMainFragment_to_promoCodeFragment)
      ScreenEvent.Tariff -> with(binding!!) {
        settingSection?.let {
          parentFragmentManager.beginTransaction()
            .replace(it.id, TariffCurrentFragment::class.java, bundleOf())
            .commit()
        } ?: navigation.navigate(R.id.action_settingsMainFragment_to_tariffCurrentFragment)
      }

      ScreenEvent.Notifications -> with(binding!!) {
        settingSection?.let {
          parentFragmentManager.beginTransaction()
            .replace(it.id, NotificationsSettingsFragment::class.java, bundleOf())
            .commit()
        } ?: navigation.navigate(R.id.action_settingsMainFragment_to_settingsNotificationsFragment)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The adapter belongs to the fragment, so it outlives view recreation and is reattached to
    // each new list; it is detached again when the view is destroyed.
    binding!!.settingsList.adapter = adapter
    binding!!.copyright.setOnClickListener {
      navigation.navigate(R.id.action_settingsMainFragment_to_easterEggFragment)
    }
    binding!!.title.setOnClickListener(NavigationClickListener(this, 14))

    // Runs each time the view is created, including when the fragment's view is rebuilt, so the
    // screen data is requested again each time.
    settingsViewModel.loadScreen()
    // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
    // updates never reach a stale binding.
    settingsViewModel.items.observe(viewLifecycleOwner, UiUpdateObserver(this, 9))

    // The coroutine is cancelled with the view's lifecycle, and flowWithLifecycle also pauses
    // collection whenever the view is below STARTED.
    viewLifecycleOwner.lifecycleScope.launch {
      settingsViewModel.selectedKeyFlow
        .onEach { key ->
          binding!!.title.text = key
        }
        .flowWithLifecycle(viewLifecycleOwner.lifecycle)
        .collect()
    }
  }

  override fun onDestroyView() {
    // The safe calls make this do nothing when binding is already null, and clearing the list's
    // adapter keeps the destroyed list from holding the fragment-owned adapter.
    binding?.settingsList?.adapter = null
    super.onDestroyView()
  }
}
