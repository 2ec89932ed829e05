package qi

import app.ui.UiState

/** What the profile screen is told. */
sealed class ProfileEvent : UiState {
    data class Error(val throwable: Throwable) : ProfileEvent()
}
