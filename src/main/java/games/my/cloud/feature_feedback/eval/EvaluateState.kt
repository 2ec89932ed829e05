package games.my.cloud.feature_feedback.eval

import app.ui.UiState

/**
 * States of the rating screen. Sending is kept as the step to repeat after a failure.
 */
sealed class EvaluateState : UiState {
    data class Sending(val rating: Int) : EvaluateState()
    object Sent : EvaluateState()
    object Skipped : EvaluateState()
    data class AskReason(val rating: Int) : EvaluateState()
    data class Failure(val error: Throwable) : EvaluateState()
}
