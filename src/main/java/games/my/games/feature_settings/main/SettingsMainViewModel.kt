/*
 * Drives the main settings screen. loadScreen builds the menu list and flags the tariff entry when
 * any plan has a discount. selectItem turns an entry key into a navigation event on the inherited
 * liveData. On tablets, selectItem also rewrites the list to uncheck the previous entry and check
 * the new one, tracking its position in selectedIndex, which loadScreen resets when it rebuilds
 * the list.
 */
package games.my.games.feature_settings.main

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import adapter.click.SettingsMainItem
import tariff.TariffRepository
import user.UserRepository
import games.my.cloud.R
import games.my.cloud.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import events.StorageUtils

class SettingsMainViewModel(
    private val userRepository: UserRepository,
    private val tariffRepository: TariffRepository,
    private val resources: Resources
) : BaseViewModel<StorageUtils>() {

    /**
     * Reports a throwable by posting it as an Error event on the same liveData that carries
     * navigation events.
     */
    override val errorHandler: (Throwable) -> Unit = {
        liveData.value = StorageUtils.Error(error = it)
    }

    private val mutableItems = MutableLiveData<List<SettingsMainItem>>()
    val items: LiveData<List<SettingsMainItem>> = mutableItems

    private val selectedKey = MutableStateFlow("")
    val selectedKeyFlow = selectedKey.asStateFlow()

    /**
     * -1 means no entry is highlighted. The value indexes the current list in mutableItems, so it
     * must be reset whenever that list is replaced.
     */
    private var selectedIndex = -1

    fun selectItem(key: String) {
        // A key not listed here posts no event but still goes through the tablet highlighting
        // below.
        when (key) {
            "PROFILE" -> {
                liveData.value = StorageUtils.Profile
            }
            "SESSIONS" -> {
                liveData.value = StorageUtils.Sessions
            }
            "PAYMENTS" -> {
                liveData.value = StorageUtils.Payments
            }
            "TARIFF" -> {
                liveData.value = StorageUtils.Tariff
            }
            "NOTIFICATIONS" -> {
                liveData.value = StorageUtils.Notifications
            }
            "PROMOCODE" -> {
                liveData.value = StorageUtils.Promocode
            }
            "LOGOUT" -> {
                liveData.value = StorageUtils.Logout
            }
        }
        // On tablets the selected item stays highlighted in the list
        if (resources.getBoolean(R.bool.isTablet)) {
            // With no list loaded there is nothing to highlight, so the method returns.
            val items = mutableItems.value?.toMutableList() ?: return
            if (selectedIndex >= 0) {
                items[selectedIndex] = items[selectedIndex].copy(checked = false)
            }
            // A key that matches no item still clears the old highlight, while selectedIndex keeps
            // its old value. For example, "PAYMENTS" checks index 1, then "PROFILE" (absent)
            // unchecks index 1 and leaves selectedIndex at 1.
            items.find { it.id == key }?.let { item ->
                val newItem = item.copy(checked = true)
                val index = items.indexOf(item)
                selectedIndex = index
                items[index] = newItem
            }
            mutableItems.value = items
        }
    }


    fun loadScreen() {
        launchCatching {
            launchCatching {
                tariffRepository.refreshPlans()
                selectedKey.update { _ ->
                    userRepository.getUserProfileInfo().displayName
                }
            }
            // Reset before the list is replaced, because the old position would otherwise point
            // into the new list.
            selectedIndex = -1
            val plans = tariffRepository.getTariffs()
            // True when at least one plan has a non-null, non-empty discount. An empty plan list
            // gives false.
            val sales = plans.any { !it.discount.isNullOrEmpty() }
            mutableItems.value = listOf(
                SettingsMainItem("TARIFF", R.string.settings_main_item_tariff, R.drawable.ic_settings_tariff, showDiscount = sales),
                SettingsMainItem("PAYMENTS", R.string.settings_main_item_payment, R.drawable.ic_settings_payment_info),
                SettingsMainItem("SESSIONS", R.string.settings_main_item_sessions, R.drawable.ic_settings_sessions),
                SettingsMainItem("NOTIFICATIONS", R.string.settings_main_item_notifications, R.drawable.ic_settings_notifications),
                SettingsMainItem("LOGOUT", R.string.settings_main_item_logout, R.drawable.ic_settings_logout)
            )
            launchNoCatching {
                userRepository.loadUser()
            }
        }
    }
}
