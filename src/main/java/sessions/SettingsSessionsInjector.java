package sessions;

import games.my.games.feature_settings.sessions.SettingsSessionsFragment;

/** The session history screen's Hilt base casts the fragment component to this type to inject it. */
public interface SettingsSessionsInjector {
    void injectSutingsSessionsFragment(SettingsSessionsFragment settingsSessionsFragment);
}
