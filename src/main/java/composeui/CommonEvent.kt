package composeui

import app.ui.UiState

/** What the mail-only dialogs' view model tells its screens: only errors. */
sealed class CommonEvent : UiState {
    data class OpenEvent(val error: Throwable) : CommonEvent()
}
