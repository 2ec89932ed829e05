package filter

import app.ui.UiState

/** What the search screen's view model tells its screen. */
sealed class FilterScreenEvent : UiState {
    data class ShowError(val error: Throwable) : FilterScreenEvent()
    object ApplyFilters : FilterScreenEvent()
    data class SearchSubmitted(val query: String?) : FilterScreenEvent()
    data class OpenGame(val gameId: Int) : FilterScreenEvent()
    object Close : FilterScreenEvent()
}
