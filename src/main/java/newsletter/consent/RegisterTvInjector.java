package newsletter.consent;

import games.my.cloud.feature_register.RegisterTVFragment;

/**
 * Hilt component contract that fills the injected members of a RegisterTVFragment.
 */
public interface RegisterTvInjector {
    void injectRegisterTVFragment(RegisterTVFragment fragment);
}
