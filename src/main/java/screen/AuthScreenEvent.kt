package screen

import app.ui.UiState

/** What the phone sign-in screen is told: the user is loaded, or a failure. */
sealed class AuthScreenEvent : UiState {
    object Done : AuthScreenEvent()
    data class Error(val error: Throwable) : AuthScreenEvent()
}
