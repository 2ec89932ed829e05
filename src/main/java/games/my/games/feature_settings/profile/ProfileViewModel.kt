/*
 * Loads the current user's profile from UserRepository and publishes it in two forms: the raw
 * UserResponse and a list of adapter rows built from its fields. Each loadData call fetches again
 * and replaces both values. Failures are turned into ProfileEvent.Error on the base class's
 * liveData.
 */
package games.my.games.feature_settings.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import user.UserRepository
import domain.UserResponse
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import adapter.click.ProfileSettingCopyItem
import adapter.click.ProfileSettingItem
import qi.ProfileEvent
import adapter.AdapterItem

class ProfileViewModel(
    private val userRepository: UserRepository
) : BaseViewModel<ProfileEvent>() {

    override val errorHandler: (Throwable) -> Unit = { e ->
        liveData.value = ProfileEvent.Error(e)
    }

    /**
     * Only this class writes the mutable holder; observers get the read-only view below.
     */
    private val _profile = MutableLiveData<UserResponse>()
    val profile: LiveData<UserResponse> = _profile

    private val _settings = MutableLiveData<List<AdapterItem>>()
    val settings: LiveData<List<AdapterItem>> = _settings

    fun loadData() {
        launchCatching {
            val info = userRepository.getUserProfileInfo()
            // The profile is published before the rows, so a profile observer sees the new user
            // first.
            _profile.value = info

            _settings.value = with(info) {
                // List order is display order, so the five rows appear as written. Only the first
                // row is a copy item, and its value is myGamesId.
                listOf(
                    ProfileSettingCopyItem(
                        title = R.string.settings_profile_id,
                        value = myGamesId
                    ),
                    ProfileSettingItem(
                        title = R.string.settings_profile_first_name,
                        value = firstName
                    ),
                    ProfileSettingItem(
                        title = R.string.settings_profile_last_name,
                        value = lastName
                    ),
                    ProfileSettingItem(
                        title = R.string.settings_profile_email,
                        value = email
                    ),
                    ProfileSettingItem(
                        title = R.string.settings_profile_sex,
                        value = sex
                    )
                )
            }
        }
    }
}
