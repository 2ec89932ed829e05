package reasonscreen

import app.ui.UiState

/**
 * States of the feedback reasons screen. Loading and Sending are kept as the step to repeat after
 * a failure.
 */
sealed class ReasonState : UiState {
    object Loading : ReasonState()
    object Sending : ReasonState()
    object Sent : ReasonState()
    object Skipped : ReasonState()
    object OtherReason : ReasonState()
    data class Failure(val error: Throwable) : ReasonState()
}
