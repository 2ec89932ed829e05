package app.hilt.dialog

import app.ui.UiState

/** What the back-to-hour dialog's view model reports: only its errors. */
sealed class BackScreenEvent : UiState {
    data class Error(val throwable: Throwable) : BackScreenEvent()
}
