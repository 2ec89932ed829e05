/*
 * Turns a data-layer launcher (Genre) into the GameLauncher the game screens show. It copies the
 * id, slug, name and buy link, and picks a drawable from the slug.
 */
package mapping

import app.games.model.GameLauncher
import games.my.cloud.R
import vh.Genre

/** Maps the data layer's launchers to the game screens' launcher items, with the icons LauncherAdapter gives each slug. */
object AppModule {
    fun toGameLauncher(launcher: Genre) = GameLauncher(
        id = launcher.id,
        slug = launcher.slug,
        name = launcher.name,
        icon = when (launcher.slug) {
            "windows" -> R.drawable.ic_launcher_exe_32
            "exe" -> R.drawable.ic_launcher_exe_full
            "wargaming" -> R.drawable.ic_launcher_wargaming_full
            "steam" -> R.drawable.ic_launcher_steam_full
            "riot" -> R.drawable.ic_launcher_riot_games_full
            "battlenet" -> R.drawable.ic_launcher_battle_net_full
            "gog" -> R.drawable.ic_launcher_gog_32
            "Rockstar" -> R.drawable.ic_launcher_rockstar_32
            "egs" -> R.drawable.ic_launcher_epic_games_full
            "bethesda" -> R.drawable.ic_launcher_bethesda_32
            "gaijin" -> R.drawable.ic_launcher_gaijin_full
            "remote_desktop" -> R.drawable.ic_launcher_rdp_full
            "4game" -> R.drawable.ic_launcher_4game_32
            "mailru" -> R.drawable.ic_launcher_game_center_full
            "origin" -> R.drawable.ic_launcher_origin_full
            else -> R.drawable.ic_launcher_exe_32
        },
        buyLink = launcher.buyLink
    )
}
