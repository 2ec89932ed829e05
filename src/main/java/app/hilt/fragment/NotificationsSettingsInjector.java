/*
 * Declares the single call through which ComposeHiltFragment.inject hands a
 * NotificationsSettingsFragment to its component.
 */
package app.hilt.fragment;

import games.my.games.feature_settings.notifications.NotificationsSettingsFragment;

public interface NotificationsSettingsInjector {
    void injectNotificationsSettingsFragment(NotificationsSettingsFragment fragment);

}
