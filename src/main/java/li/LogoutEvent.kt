package li

import app.ui.UiState

/** What the logout screens (phone dialog and TV) are told. */
sealed class LogoutEvent : UiState {
    data class ShowError(val error: Throwable) : LogoutEvent()
    object Dismiss : LogoutEvent()
    object NavigateToAuth : LogoutEvent()
}
