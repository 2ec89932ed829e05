/*
 * The fragment's component is cast to this type to inject a HelpFragment.
 */
package app.help.injection;

import games.my.games.feature_settings.help.HelpFragment;

public interface HelpFragmentInjector
{
    void injectHelpFragment(HelpFragment fragment);
}
