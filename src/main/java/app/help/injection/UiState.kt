/*
 * Sealed UI states for this package that also count as app.ui.UiState; Error wraps the cause.
 */
package app.help.injection

sealed class UiState : app.ui.UiState {

    data class Error(val throwable: Throwable) : UiState()
}
