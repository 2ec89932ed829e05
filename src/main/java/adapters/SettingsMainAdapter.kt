package adapters

import adapter.DelegationAdapter
import games.my.games.feature_settings.adelegates.settingsMainAdapterDelegate

/** The settings list; a tap hands on the item's key. */
class SettingsMainAdapter(onSettingsItemClicked: (String) -> Unit) :
    DelegationAdapter(settingsMainAdapterDelegate(onSettingsItemClicked))
