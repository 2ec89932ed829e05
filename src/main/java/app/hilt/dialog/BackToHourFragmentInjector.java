package app.hilt.dialog;

import games.my.cloud.feature_tariff.back_to_hour.BackToHourFragment;

// Injects the dependencies of a BackToHourFragment
public interface BackToHourFragmentInjector {

  /**
   * HiltModalDialog.inject casts its component to this type and calls it.
   */
  void injectBackFragment(BackToHourFragment fragment);
}
