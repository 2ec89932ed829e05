/*
 * Builds the settings list adapter delegate, where each bound row shows its item's icon, title and
 * checked state, and passes clicks with the bound scope to the given callback; the row's Compose
 * view shows a themed discount banner only for the TARIFF item with showDiscount set.
 */
package games.my.games.feature_settings.adelegates

import adapter.click.SettingsMainItem
import adapter.click.SettingsMainItemClickListener
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.Composable
import databinding.ItemSettingsMainBinding
import delegates.AdapterDelegate
import delegates.AdapterDelegateScope
import delegates.adapterDelegate
import games.my.cloud.base.ui.theme.CloudTheme

@Composable
fun SettingsBanner() = CloudTheme {
    DiscountTag()
}

fun settingsMainAdapterDelegate(
    onSettingsMainItemClicked: (String) -> Unit,
): AdapterDelegate<SettingsMainItem, AdapterDelegateScope<SettingsMainItem, ItemSettingsMainBinding>> {
    return adapterDelegate<SettingsMainItem, ItemSettingsMainBinding>(
        { parent ->
            ItemSettingsMainBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }
    ) {
        onBind {
            binding.settingIcon.setImageResource(item.iconRes)

            // setText is given a resource id here, so titleRes must name a string resource.
            binding.settingText.setText(item.titleRes)

            binding.checkerView.isChecked = item.checked

            binding.root.setOnClickListener(SettingsMainItemClickListener(onSettingsMainItemClicked, this))

            // The tariff item gets a banner when a discount is shown; a recycled row drops it
            if (item.id == "TARIFF" && item.showDiscount) {
                binding.settingComposeView.visibility = View.VISIBLE
                // setContent runs on every such bind and replaces any banner composed for the row
                // before.
                binding.settingComposeView.setContent { SettingsBanner() }
            } else {
                binding.settingComposeView.visibility = View.GONE
            }
        }
    }
}
