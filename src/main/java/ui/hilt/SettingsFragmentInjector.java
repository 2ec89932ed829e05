/*
 * Injects a SettingsMainFragment's dependencies; HiltFragmentBase calls it through its component.
 */
package ui.hilt;

import games.my.games.feature_settings.main.SettingsMainFragment;

public interface SettingsFragmentInjector {
    void injectSettingsMainFragment(SettingsMainFragment settingsMainFragment);
}
