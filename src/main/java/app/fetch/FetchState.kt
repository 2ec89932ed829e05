/*
 * A UI state for a fetch: Idle, Loading, Ready, or Error holding the thrown cause.
 */
package app.fetch

import app.ui.UiState

sealed class FetchState : UiState {

    object Idle : FetchState()

    object Loading : FetchState()

    object Ready : FetchState()

    data class Error(val throwable: Throwable) : FetchState()

}
