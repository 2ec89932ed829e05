package games.my.games.feature_settings.adelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.click.ProfileSettingItem
import ji.ItemProfileSettingBinding
import adapter.AdapterItem
import delegates.adapterDelegate

fun profileSettingAdapterDelegate() =
    adapterDelegate<ProfileSettingItem, ItemProfileSettingBinding>(
        { parent: ViewGroup ->
            ItemProfileSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        },
        // Only items of this type are handled by this delegate
        { item: AdapterItem -> item is ProfileSettingItem }
    ) {
        onBind {
            // title is a string resource id, so setText(Int) looks it up, while value is
            // already text and is assigned directly.
            binding.title.setText(item.title)
            binding.value.text = item.value
        }
    }
