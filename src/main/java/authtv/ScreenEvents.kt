package authtv

import app.ui.UiState

/** What the TV sign-in screen is told: signed in, fetch a new code, or a failure. */
sealed class ScreenEvents : UiState {
    object LoggedIn : ScreenEvents()
    object RefreshToken : ScreenEvents()
    data class Error(val error: Throwable) : ScreenEvents()
}
