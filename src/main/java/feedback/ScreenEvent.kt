package feedback

import app.ui.UiState

/** Events of the feedback comment screen: the comment was sent, or a failure. */
sealed class ScreenEvent : UiState {
    object Sent : ScreenEvent()
    data class Error(val throwable: Throwable) : ScreenEvent()
}
