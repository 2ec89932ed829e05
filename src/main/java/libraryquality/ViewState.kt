package libraryquality

import app.ui.UiState

/** What the last-session quality dialog is told: load (again), or a failure. */
sealed class ViewState : UiState {
    object Loading : ViewState()
    data class Error(val t: Throwable) : ViewState()
}
