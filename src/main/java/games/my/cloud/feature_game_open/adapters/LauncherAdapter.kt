/*
 * Shows a list of game launchers, one delegate per GameLauncher item. On each bind, the delegate
 * maps the item's slug to a launcher icon drawable, loads it into launcherIv with Glide and
 * attaches click and focus listeners. The onLauncherClicked callback given to LauncherAdapter is
 * handed through launcherAdapterDelegate to LauncherClickListener together with the bind scope.
 */
package games.my.cloud.feature_game_open.adapters

import android.view.LayoutInflater
import com.bumptech.glide.Glide
import databinding.ItemLauncherBinding
import delegates.adapterDelegate
import app.games.model.AdapterFocusListener
import app.games.model.GameLauncher
import app.games.model.LauncherClickListener
import games.my.cloud.R
import adapter.AdapterItem
import adapter.DelegationAdapter

class LauncherAdapter(onLauncherClicked: (GameLauncher) -> Unit) :
    DelegationAdapter(launcherAdapterDelegate(onLauncherClicked)) {
}

fun launcherAdapterDelegate(onLauncherClicked: (GameLauncher) -> Unit) =
    adapterDelegate<GameLauncher, ItemLauncherBinding>({ parent ->
        ItemLauncherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }) {
        onBind {
            // Slugs are compared case-sensitively, so "Rockstar" matches only with a capital R.
            // Any slug not listed falls back to the same icon as "windows": for example, "epic"
            // resolves to ic_launcher_exe_32.
            val channel = when (item.slug) {
                "windows" -> R.drawable.ic_launcher_exe_32
                "exe" -> R.drawable.ic_launcher_exe_full
                "wargaming" -> R.drawable.ic_launcher_wargaming_full
                "steam" -> R.drawable.ic_launcher_steam_full
                "riot" -> R.drawable.ic_launcher_riot_games_full
                "battlenet" -> R.drawable.ic_launcher_battle_net_full
                "gog" -> R.drawable.ic_launcher_gog_32
                "Rockstar" -> R.drawable.ic_launcher_rockstar_32
                "egs"-> R.drawable.ic_launcher_epic_games_full
                "bethesda" -> R.drawable.ic_launcher_bethesda_32
                "gaijin" -> R.drawable.ic_launcher_gaijin_full
                "remote_desktop" -> R.drawable.ic_launcher_rdp_full
                "4game" -> R.drawable.ic_launcher_4game_32
                "mailru" -> R.drawable.ic_launcher_game_center_full
                "origin" -> R.drawable.ic_launcher_origin_full
                else -> R.drawable.ic_launcher_exe_32
            }

            // Glide.with(binding.root) ties the request to the view's lifecycle. Loading into
            // launcherIv replaces whatever image a recycled view showed before.
            Glide.with(binding.root).load(channel).into(binding.launcherIv)

            // Устанавливаем обработчики событий
            binding.launcherIv.setOnClickListener(LauncherClickListener(onLauncherClicked, this))

            // Both listeners are set again on every bind, so a recycled view acts on the item now
            // bound rather than on the earlier one.
            binding.launcherIv.onFocusChangeListener = AdapterFocusListener(this)
        }
    }
