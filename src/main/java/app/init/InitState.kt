/*
 * Two UI states for initialization: a resulting id, or the thrown failure.
 */
package app.init

import app.ui.UiState

sealed class InitState : UiState
{
	data class Init(val id: String) : InitState()
	data class Error(val throwable: Throwable) : InitState()
}
