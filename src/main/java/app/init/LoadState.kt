/*
 * Two UI states for loading: idle, or a wrapped thrown failure.
 */
package app.init

import app.ui.UiState

sealed class LoadState : UiState
{
	object LoadIdleState : LoadState()
	data class Error(val throwable: Throwable) : LoadState()
}
