/*
 * Entry point that BasePaymentsDetailsFragment casts its component to when injecting itself once.
 */
package app.init;

import games.my.games.feature_settings.payments.SettingsPaymentsDetailsFragment;

public interface DetailsFragmentInjector {

    void injectSettingsPaymentsDetailsFragment(SettingsPaymentsDetailsFragment fragment);

}
