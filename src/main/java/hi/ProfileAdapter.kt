package hi

import adapter.DelegationAdapter
import games.my.games.feature_settings.adelegates.profileSettingAdapterDelegate
import games.my.games.feature_settings.adelegates.profileSettingCopyAdapterDelegate

/** The profile's rows; a tap on the copy row hands on its value. */
class ProfileAdapter(onCopyClicked: (String?) -> Unit) :
    DelegationAdapter(profileSettingCopyAdapterDelegate(onCopyClicked), profileSettingAdapterDelegate())
