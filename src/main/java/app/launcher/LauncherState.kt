/*
 * UI states for launchers: load for a game, fail, or go back with a launcher to play.
 */
package app.launcher

import app.ui.UiState

sealed class LauncherState : UiState
{
	data class LoadLaunchers(val gameId: Int) : LauncherState()
	data class Error(val throwable: Throwable) : LauncherState()
	data class GoBack(val launcherToPlay: Int) : LauncherState()
}
