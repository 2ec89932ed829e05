package app.daldano.hilt

import app.ui.UiState

/** Events of the plan-cancel final screen. */
sealed class ScreenEvent : UiState {
    object ConfirmCancel : ScreenEvent()
    object Close : ScreenEvent()
    data class ShowError(val error: Throwable) : ScreenEvent()
}
