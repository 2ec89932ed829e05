package planfragments

import app.ui.UiState

/** Events of the plan-cancel reason screen: a send to repeat, the end, or a failure. */
sealed class DaldaNoEvent : UiState {
    data class Send(val message: String, val email: String, val reasonId: Int) : DaldaNoEvent()
    object Finish : DaldaNoEvent()
    data class Error(val error: Throwable) : DaldaNoEvent()
}
