package launch

import app.ui.UiState

/** The launch queue screen's states: joining, refreshing, starting, started with its URL, failed. */
sealed class LaunchState : UiState {
    object Queueing : LaunchState()
    object Refreshing : LaunchState()
    object Starting : LaunchState()
    data class Started(val url: String) : LaunchState()
    data class Error(val error: Throwable) : LaunchState()
}
