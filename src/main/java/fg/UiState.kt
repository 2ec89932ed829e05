package fg

/** What the TV onboarding screen is told: onboarding is done, or it failed. */
sealed class UiState : app.ui.UiState {
    data class Error(val error: Throwable) : UiState()
    object Next : UiState()
}
