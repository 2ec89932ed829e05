package devicewarning

import app.ui.UiState

/** What the device-warning dialog is told: open a link, close, or a failure. */
sealed class ScreenEvent : UiState {
    data class OpenLink(val url: String) : ScreenEvent()
    object Close : ScreenEvent()
    data class Error(val error: Throwable) : ScreenEvent()
}
