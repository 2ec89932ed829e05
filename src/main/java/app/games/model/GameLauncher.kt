/*
 * Launcher record usable as an adapter item; buyLink may be null.
 */
package app.games.model

import adapter.AdapterItem

data class GameLauncher(
    val id: Int,
    val slug: String,
    val name: String,
    val icon: Int,
    val buyLink: String?
) : AdapterItem
