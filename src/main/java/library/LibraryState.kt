package library

import app.ui.UiState

/** What the category grid's view model reports to its screen. */
sealed class LibraryState : UiState {
    object Loading : LibraryState()
    data class Error(val error: Throwable) : LibraryState()
    data class GameClicked(val gameId: Int) : LibraryState()
    object Retry : LibraryState()
}
