package dialog;

import games.my.games.feature_settings.logout.LogoutDialogFragment;

/**
 * ComposeDialogFragment casts its fragment component to this type to inject LogoutDialogFragment.
 */
public interface LogoutDialogInjector {
    void injectLogoutDialogFragment(LogoutDialogFragment fragment);
}
