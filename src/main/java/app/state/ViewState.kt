/*
 * Closed set of UI states: payload-free singletons for plain phases, and data classes for states
 * that carry an id, name, URL, search string or error.
 */
package app.state

import app.ui.UiState

sealed class ViewState : UiState {
    object StartState : ViewState()
    object IdleState : ViewState()
    object DoneState : ViewState()
    object LoadingState : ViewState()
    object ReadyState : ViewState()
    data class Init(val gameId: Int) : ViewState()
    data class NeedQueue(val launcherId: Int) : ViewState()
    data class MailOnly(val gameName: String) : ViewState()
    data class AskReward(val launcherId: Int) : ViewState()
    /**
     * The URL defaults to null when omitted.
     */
    data class OpenUrl(val url: String? = null) : ViewState()
    data class Error(val throwable: Throwable) : ViewState()
    data class OpenCategory(val searchString: String) : ViewState()
}
