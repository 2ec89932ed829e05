/*
 * A UI state that is either Empty or an Error carrying the thrown cause.
 */
package app.feedback.injection

import app.ui.UiState

sealed class Outcome : UiState {

    object Empty : Outcome()

    data class Error(val throwable: Throwable) : Outcome()

}
