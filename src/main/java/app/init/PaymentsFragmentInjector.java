/*
 * Entry point BasePaymentsFragment casts its component to for its single injection.
 */
package app.init;

import games.my.games.feature_settings.payments.SettingsPaymentsFragment;

public interface PaymentsFragmentInjector {

    void injectSettingsPaymentsFragment(SettingsPaymentsFragment fragment);

}
