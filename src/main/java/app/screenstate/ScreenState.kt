/*
 * Defines a UI state type whose only case wraps a failure.
 */
package app.screenstate

import app.ui.UiState

sealed class ScreenState : UiState {
    data class Error(val throwable: Throwable) : ScreenState()
}
