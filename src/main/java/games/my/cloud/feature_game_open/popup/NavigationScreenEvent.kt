package games.my.cloud.feature_game_open.popup

import app.ui.UiState

/** What the maintenance popup's view model tells its screen: only errors. */
sealed class NavigationScreenEvent : UiState {
    data class ShowError(val throwable: Throwable) : NavigationScreenEvent()
}
