package daldano.ui

import app.ui.UiState

/** Events of the plan-cancel main screen: the reason picked, or a failure. */
sealed class DaldaNoScreenEvent : UiState {
    object NavigateMoney : DaldaNoScreenEvent()
    object ReasonGame : DaldaNoScreenEvent()
    object ReasonOther1 : DaldaNoScreenEvent()
    object ReasonOther3 : DaldaNoScreenEvent()
    data class Error(val error: Throwable) : DaldaNoScreenEvent()
}
