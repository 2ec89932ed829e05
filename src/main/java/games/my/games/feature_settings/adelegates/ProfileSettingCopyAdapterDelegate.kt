/*
 * Builds an adapter delegate for a copyable profile row. It shows a title resource and a value,
 * and sends taps on the layout to onCopyClicked.
 */
package games.my.games.feature_settings.adelegates

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.click.CardClickListener
import adapter.click.ProfileSettingCopyItem
import ji.ItemProfileSettingCopyBinding
import adapter.AdapterItem
import delegates.adapterDelegate

/**
 * Unlike the payment card callbacks, this callback accepts a nullable String.
 */
fun profileSettingCopyAdapterDelegate(onCopyClicked: (String?) -> Unit) =
    adapterDelegate<ProfileSettingCopyItem, ItemProfileSettingCopyBinding>(
        { parent: ViewGroup ->
            ItemProfileSettingCopyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        },
        // Only items of this type are handled by this delegate
        { item: AdapterItem -> item is ProfileSettingCopyItem }
    ) {
        onBind {
            binding.title.setText(item.title)
            binding.value.text = item.value
            // A new listener is attached on every bind with the current binding scope, replacing
            // the one from any earlier item.
            binding.layout.setOnClickListener(CardClickListener(onCopyClicked, this, 1))
        }
    }
