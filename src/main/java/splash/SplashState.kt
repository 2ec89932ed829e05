package splash

import app.ui.UiState

/** What the splash gate decided: where to go next, a retry of the checks, or a failure. */
sealed class SplashState : UiState {
    object MakeChecks : SplashState()
    object Library : SplashState()
    object Onboarding : SplashState()
    object Discount : SplashState()
    data class Error(val error: Throwable) : SplashState()
}
