package libraryupdate

import app.ui.UiState

/** What the forced-update screen's view model reports: only failures. */
sealed class UpdateScreenEvent : UiState {
    data class ErrorEvent(val error: Throwable) : UpdateScreenEvent()
}
