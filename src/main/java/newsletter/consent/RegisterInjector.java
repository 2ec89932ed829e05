package newsletter.consent;

import games.my.cloud.feature_register.RegisterFragment;

/**
 * Hilt component contract that fills the injected members of a RegisterFragment.
 */
public interface RegisterInjector {
    void injectRegisterFragment(RegisterFragment fragment);
}
